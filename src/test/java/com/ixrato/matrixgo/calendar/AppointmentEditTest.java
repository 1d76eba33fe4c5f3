/*
 * Covers editing and deleting from an appointment's detail screen. Tests walk from the calendar
 * tab to the detail and on to the editor, keeping each start in a one-element request array. Where
 * a test returns results, it answers the children in reverse order of opening, so each result
 * reaches the parent that started it. Saved data is checked in the fake backend's store, and list
 * effects are checked by polling the calendar rows once results flow back. The read-only tests use
 * fixture appointments, one altered in the store, whose edit button shows a message and then
 * either blocks the editor or opens it with fields disabled.
 */
package com.ixrato.matrixgo.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.ui.calendar.create.AppointmentEditorActivity;
import com.ixrato.matrixgo.ui.calendar.create.attendee.AttendeeListActivity;
import com.ixrato.matrixgo.ui.calendar.create.attendee.AttendeeSelectionActivity;
import com.ixrato.matrixgo.ui.calendar.details.AppointmentDetailActivity;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A4: editing from the detail, and A5: deleting. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentEditTest extends CalendarTestBase {

    @Test
    public void editedFieldsAndAttendeesAreSaved() {
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);
        AppointmentDetailActivity detail = openDetail(nav[0], list, "Lease review with client", new ShadowActivity.IntentForResult[1]);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // request keeps the editor's start so its result can later reach the detail.
        AppointmentEditorActivity editor = edit(detail, request);
        assertEquals("Lease review with client", field(editor, "Subject").getText().toString());
        // The editor joins attendees with commas, unlike the line-broken list on the detail.
        assertEquals("Bob Stone, Tom Lee", field(editor, "Attendees").getText().toString());
        assertTrue(editor.findViewById(R.id.timedRadio).isEnabled());
        // An existing timed appointment opens with the timed radio both enabled and checked.
        assertTrue(((android.widget.RadioButton) editor.findViewById(R.id.timedRadio)).isChecked());

        field(editor, "Location").setText("Room 9");
        field(editor, "Attendees").performClick();
        ShadowActivity.IntentForResult[] attendeesRequest = new ShadowActivity.IntentForResult[1];
        AttendeeListActivity attendees = open(editor, AttendeeListActivity.class, attendeesRequest);
        RecyclerView rows = attendees.findViewById(R.id.list);
        // Swiping a row toward the start removes that attendee; the removal shows up later, hence
        // the wait.
        swipeToStart(rows, row(rows, "Bob Stone"));
        TestSupport.waitUntil("removed", () -> rows(rows).equals(java.util.Collections.singletonList("Tom Lee | Contact")));
        attendees.findViewById(R.id.buttonAddAttendee).performClick();
        ShadowActivity.IntentForResult[] searchRequest = new ShadowActivity.IntentForResult[1];
        AttendeeSelectionActivity search = open(attendees, AttendeeSelectionActivity.class, searchRequest);
        clickRow(search, R.id.list, "Jin Park");
        // The picked contact is appended after the remaining attendee.
        answer(attendees, searchRequest[0], search);
        // Pressing back on the attendee list closes it, and its result carries the new list to the
        // editor.
        attendees.onBackPressed();
        answer(editor, attendeesRequest[0], attendees);
        assertEquals("Tom Lee, Jin Park", field(editor, "Attendees").getText().toString());

        editor.findViewById(R.id.buttonAddAttendee).performClick();
        TestSupport.waitUntil("saved", editor::isFinishing);
        assertEquals("Appointment Saved", ShadowToast.getTextOfLatestToast());

        JsonObject stored = stored("Lease review with client");
        assertEquals("Room 9", stored.get("location").getAsString());
        JsonArray people = stored.getAsJsonArray("attendees");
        // The two remaining attendees are stored in the order shown, ids 502 then 503, with the
        // swiped one gone.
        assertEquals(2, people.size());
        assertEquals(502, people.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(503, people.get(1).getAsJsonObject().get("id").getAsInt());

        // The detail reloads with the change and reports it to the list.
        answer(detail, request[0], editor);
        // Answering the editor's result makes the detail reload, polled until the new location
        // appears.
        TestSupport.waitUntil("detail reloaded", () -> screen(detail).contains("Room 9"));
        assertFalse(screen(detail).contains("Bob Stone"));
        // Leaving through the home item sets the detail's result; 3 is the code it reports after
        // this saved edit.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertEquals(3, shadowOf(detail).getResultCode());
    }

    @Test
    public void appointmentMovedFirstIsListedOnceAtItsNewDay() {
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);
        // The wait makes sure later pages are loaded, so the final count can show the moved
        // appointment once across the whole list.
        TestSupport.waitUntil("all pages", () -> rows(list).contains("1:00 PM | 3:00 PM | Deposition prep | Room 4"));
        ShadowActivity.IntentForResult[] detailRequest = new ShadowActivity.IntentForResult[1];
        AppointmentDetailActivity detail = openDetail(nav[0], list, "Team sync", detailRequest);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AppointmentEditorActivity editor = edit(detail, request);

        field(editor, "Start").performClick();
        TestSupport.idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based; the new day becomes the first group in the list, as asserted at
        // the end.
        date.updateDate(2030, 2, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The date dialog is followed by another dialog, confirmed as is through button1, the
        // positive button, so only the date changes.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        TestSupport.idle();
        // Saving, then returning results up to the detail and the navigation screen, makes the
        // list reload that is checked below.
        editor.findViewById(R.id.buttonAddAttendee).performClick();
        TestSupport.waitUntil("saved", editor::isFinishing);
        answer(detail, request[0], editor);
        shadowOf(detail).clickMenuItem(android.R.id.home);
        answer(nav[0], detailRequest[0], detail);

        TestSupport.waitUntil("moved", () -> rows(list).contains("Sunday, March 03"));
        java.util.List<String> rows = rows(list);
        // The moved appointment heads the list under its new day, before the day that was shown
        // first.
        assertEquals(java.util.Arrays.asList("Sunday, March 03", "2:00 PM | 2:30 PM | Team sync | Video call", "Monday, March 04"), rows.subList(0, 3));
        // A count of one shows the reload did not keep the old row beside the new one.
        assertEquals(1, rows.stream().filter(r -> r.contains("Team sync")).count());
    }

    @Test
    public void readOnlyAppointmentsSayWhyBeforeEditing() {
        NavigationActivity[] nav = new NavigationActivity[1];
        openCalendarTab(nav);
        CaseDetailsActivity[] caseScreen = new CaseDetailsActivity[1];
        // The fully read-only appointment is opened from case 102's calendar rather than from the
        // calendar tab.
        RecyclerView list = openCaseCalendar(nav[0], 102, caseScreen);

        // Fully read-only: the message, and no editor.
        AppointmentDetailActivity full = openDetail(caseScreen[0], list, "File estate inventory", new ShadowActivity.IntentForResult[1]);
        // fab is the detail's edit button; here it shows a dialog with a title and the reason
        // instead of opening the editor.
        full.findViewById(R.id.fab).performClick();
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(java.util.Arrays.asList("Editing Disabled", "Deadlines are computed by the rules engine."), texts(dialog.getWindow().getDecorView()));
        dialog.dismiss();
        TestSupport.idle();
        // Drains every activity the detail started and fails if any of them was the editor.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(full).getNextStartedActivityForResult()) != null; ) {
            assertFalse(r.intent.getComponent().getClassName().endsWith("AppointmentEditorActivity"));
        }
    }

    @Test
    public void readOnlyMessageWithoutModeLimitsEditing() {
        // Holding the store's monitor keeps this removal from interleaving with other code
        // synchronized on the same store.
        synchronized (backend.store) {
            // With readOnlyMode gone from appointment 1002, the dialog title still reads Editing
            // Limited, so a lone message is treated as limited editing.
            backend.store.find("appointments", "appointmentId", 1002).remove("readOnlyMode");
        }
        tapEdit("Hearing: Harbor v. Dock Co");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Editing Limited", texts(dialog.getWindow().getDecorView()).get(0));
    }

    /** Opens the appointment's detail from the calendar tab and taps its edit button. */
    private AppointmentDetailActivity tapEdit(String subject) {
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);
        AppointmentDetailActivity detail = openDetail(nav[0], list, subject, new ShadowActivity.IntentForResult[1]);
        detail.findViewById(R.id.fab).performClick();
        TestSupport.idle();
        return detail;
    }

    @Test
    public void partlyReadOnlyAppointmentOpensWithFieldsLimited() {
        // The hearing keeps its mode here, so the dialog gives the limited title and its reason.
        AppointmentDetailActivity detail = tapEdit("Hearing: Harbor v. Dock Co");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(java.util.Arrays.asList("Editing Limited", "Court dates can only be moved by the docketing team."), texts(dialog.getWindow().getDecorView()));
        dialog.dismiss();
        TestSupport.idle();
        // After dismissal the editor opens, with subject and location locked but the start still
        // editable.
        AppointmentEditorActivity editor = open(detail, AppointmentEditorActivity.class, new ShadowActivity.IntentForResult[1]);
        assertFalse(field(editor, "Subject").isEnabled());
        assertFalse(field(editor, "Location").isEnabled());
        assertTrue(field(editor, "Start").isEnabled());
    }

    @Test
    public void deleteAsksThenDeletes() {
        // A page size of 3 makes the list load several pages, so the reload after deleting must
        // page to the end again.
        backend.pageSize = 3;
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);
        TestSupport.waitUntil("every page", () -> String.join(" ", rows(list)).contains("Deposition prep"));
        ShadowActivity.IntentForResult[] detailRequest = new ShadowActivity.IntentForResult[1];
        AppointmentDetailActivity detail = openDetail(nav[0], list, "Team sync", detailRequest);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AppointmentEditorActivity editor = edit(detail, request);

        // In the editor, save_button leads to a delete confirmation rather than a save.
        editor.findViewById(R.id.save_button).performClick();
        TestSupport.idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this appointment?", texts(confirm.getWindow().getDecorView()).get(0));
        // Only the positive button deletes; the editor then finishes with a toast, and the subject
        // is gone from the store.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("deleted", editor::isFinishing);
        assertEquals("Appointment Deleted", ShadowToast.getTextOfLatestToast());
        assertNull(stored("Team sync"));

        // The detail closes and the list reloads without it.
        answer(detail, request[0], editor);
        // Answering the editor's result closes the detail, with 4 as its result code after a
        // delete.
        assertTrue(detail.isFinishing());
        assertEquals(4, shadowOf(detail).getResultCode());
        // Passing the detail's result to the navigation screen makes the list reload.
        answer(nav[0], detailRequest[0], detail);
        // After the reload the list pages to its end again.
        TestSupport.waitUntil("list reloaded", () -> !String.join(" ", rows(list)).contains("Team sync")
                && String.join(" ", rows(list)).contains("Deposition prep"));
    }
}
