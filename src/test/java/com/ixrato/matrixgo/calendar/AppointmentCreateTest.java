/*
 * Drives the create flow end to end: from the calendar tab's new-appointment button into the
 * editor, through the case and type pickers, the all-day, busy and timed radio modes and the date
 * and time dialogs, to a save. Each child screen is opened with a one-element request array whose
 * entry is later passed to answer, which returns the child's result to its parent. After saving,
 * the test reads the stored JSON from the fake backend. It then checks that the calendar list
 * reloads with the new row ordered before the day's existing one.
 */
package com.ixrato.matrixgo.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.ui.calendar.create.AppointmentEditorActivity;
import com.ixrato.matrixgo.ui.calendar.create.type.AppointmentTypeSelectionActivity;
import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A3: a new appointment from the calendar tab's button. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentCreateTest extends CalendarTestBase {

    @Test
    public void newAppointmentIsSavedAndListed() {
        // The one-element array lets openCalendarTab hand back the navigation activity alongside
        // the list it returns.
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);

        nav[0].findViewById(R.id.new_appointment).performClick();
        // editorRequest keeps the editor's start until the very end, when its result is answered
        // back to the navigation screen to make the list reload.
        ShadowActivity.IntentForResult[] editorRequest = new ShadowActivity.IntentForResult[1];
        AppointmentEditorActivity editor = open(nav[0], AppointmentEditorActivity.class, editorRequest);
        // Starts at the first appointment shown, organised by the user.
        assertEquals("Mar 4, 2030, 9:00 AM", field(editor, "Start").getText().toString());
        // The default end lies one hour after the default start.
        assertEquals("Mar 4, 2030, 10:00 AM", field(editor, "End").getText().toString());
        assertEquals("Alice Walker", field(editor, "Organizer").getText().toString());

        // The case: its defaults fill the subject and location.
        field(editor, "Case").performClick();
        // The same array is reused for the type picker below, so each open replaces entry 0 with
        // the newest request before answer reads it.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AttachmentEntitySelectionActivity cases = open(editor, AttachmentEntitySelectionActivity.class, request);
        clickRow(cases, R.id.attachment_entity_list, "Harbor Lease Dispute");
        answer(editor, request[0], cases);
        // The subject is filled after the case result arrives, not at once, so the test polls for
        // it; the expected default is the case name followed by a meeting suffix.
        TestSupport.waitUntil("defaults", () -> "Harbor Lease Dispute meeting".equals(field(editor, "Subject").getText().toString()));
        assertEquals("Harbor Lease Dispute", field(editor, "Case").getText().toString());
        assertEquals("Room 4", field(editor, "Location").getText().toString());

        // The type.
        field(editor, "Appointment Type").performClick();
        AppointmentTypeSelectionActivity types = open(editor, AppointmentTypeSelectionActivity.class, request);
        clickRow(types, R.id.appointment_type_list, "Client Meeting");
        answer(editor, request[0], types);
        assertEquals("Client Meeting", field(editor, "Appointment Type").getText().toString());

        // The time modes.
        editor.findViewById(R.id.allDayRadio).performClick();
        TestSupport.idle();
        // All-day mode drops the time part from Start.
        assertEquals("Mar 4, 2030", field(editor, "Start").getText().toString());
        editor.findViewById(R.id.busyRadio).performClick();
        TestSupport.idle();
        // Busy mode shows End as a date only as well.
        assertEquals("Mar 4, 2030", field(editor, "End").getText().toString());
        editor.findViewById(R.id.timedRadio).performClick();
        TestSupport.idle();
        // Back in timed mode, End shows its time again, the same one-hour default as before.
        assertEquals("Mar 4, 2030, 10:00 AM", field(editor, "End").getText().toString());

        // The start: a date, then a time.
        field(editor, "Start").performClick();
        TestSupport.idle();
        // DatePicker months count from zero, so month 2 is March; confirming the date opens a time
        // dialog next, fetched as the latest dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 2, 4);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 8 with minute 0 gives the 8:00 AM start checked below.
        time.updateTime(8, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Mar 4, 2030, 8:00 AM", field(editor, "Start").getText().toString());
        // For End the date dialog is confirmed unchanged and only the time is set, to 10:30.
        field(editor, "End").performClick();
        TestSupport.idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Mar 4, 2030, 10:30 AM", field(editor, "End").getText().toString());

        field(editor, "Subject").setText("Kickoff call");
        field(editor, "Description").setText("Agenda first.");
        TestSupport.idle();
        // In the editor, clicking buttonAddAttendee ends in a save: the test waits for the editor
        // to finish, then checks the toast and the OK result.
        editor.findViewById(R.id.buttonAddAttendee).performClick();
        TestSupport.waitUntil("saved", editor::isFinishing);
        assertEquals("Appointment Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // The lookup goes by the subject typed above; the fields below are what reached the
        // backend, not what the screen shows.
        JsonObject stored = stored("Kickoff call");
        assertNotNull(stored);
        // Type id 1 is the picked type and organizer id 1 the default organizer; the location came
        // from the case defaults, not from typing.
        assertEquals(1, stored.get("appointmentTypeId").getAsInt());
        assertEquals("Room 4", stored.get("location").getAsString());
        assertEquals("Agenda first.", stored.get("description").getAsString());
        assertEquals(1, stored.get("organizerUserId").getAsInt());
        // Both times carry a numeric zone offset, and the picked 8:00 and 10:30 come through
        // unchanged.
        assertEquals("2030-03-04T08:00:00-0500", stored.get("startTime").getAsString());
        assertEquals("2030-03-04T10:30:00-0500", stored.get("endTime").getAsString());
        // Timed mode was the last one chosen, so neither allDay nor noTime may be set.
        assertFalse(stored.get("allDay").getAsBoolean() || stored.get("noTime").getAsBoolean());
        // Entity 101 is the case picked earlier, stored first in the entities array.
        assertEquals(101, stored.getAsJsonArray("entities").get(0).getAsInt());

        // The list reloads and shows it before the day's other appointment.
        answer(nav[0], editorRequest[0], editor);
        // The reload finishes later, so the test polls until the new row appears before checking
        // the order.
        TestSupport.waitUntil("listed", () -> rows(list).contains("8:00 AM | 10:30 AM | Kickoff call | Room 4"));
        List<String> rows = rows(list);
        // Row 0 is the day header; the new 8:00 row sorts ahead of the existing 9:00 row under it.
        assertEquals("Monday, March 04", rows.get(0));
        assertEquals("8:00 AM | 10:30 AM | Kickoff call | Room 4", rows.get(1));
        assertEquals("9:00 AM | 10:00 AM | Lease review with client | Room 4", rows.get(2));
    }
}
