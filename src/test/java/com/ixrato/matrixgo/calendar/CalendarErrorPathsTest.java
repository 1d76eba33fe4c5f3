/*
 * Drives the calendar screens under Robolectric against the per-test backend and checks what they
 * show when there is no data, when the server fails a load or a save, and when the session
 * expires. Each test logs in through openCalendarTab, edits records in backend.store while holding
 * the store's lock, and then opens the screen under test. Failure tests break a record, check the
 * error row or dialog, mend the record and press Reload, then wait with TestSupport.waitUntil
 * until fresh data shows. Screens opened for a result are launched with open and their result is
 * fed back with answer, in that order.
 */
package com.ixrato.matrixgo.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.ui.calendar.create.AppointmentEditorActivity;
import com.ixrato.matrixgo.ui.calendar.create.attendee.AttendeeListActivity;
import com.ixrato.matrixgo.ui.calendar.create.attendee.AttendeeSelectionActivity;
import com.ixrato.matrixgo.ui.calendar.create.organizer.OrganizerSelectionActivity;
import com.ixrato.matrixgo.ui.calendar.create.type.AppointmentTypeSelectionActivity;
import com.ixrato.matrixgo.ui.calendar.details.AppointmentDetailActivity;
import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The empty, error and session branches the calendar jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CalendarErrorPathsTest extends CalendarTestBase {

    /** Makes the server fail on the appointment (its type no longer exists) or mends it again. */
    private void breakType(int appointmentId, int typeId) {
        // Holding the store's monitor means any code that also locks on the store sees the
        // property change whole. Type 999 is the breaking value and type 1 the mending one in
        // these tests.
        synchronized (backend.store) {
            backend.store.find("appointments", "appointmentId", appointmentId).addProperty("appointmentTypeId", typeId);
        }
    }

    /**
     * Walks the view tree depth first and clicks each shown TextView whose text equals the label
     * exactly. A Button is a TextView, so buttons match. The return only ends that branch, so a
     * second shown match elsewhere would also be clicked. Idling after the click runs the posted
     * work before the walk goes on.
     */
    private static void clickButton(android.view.View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            root.performClick();
            TestSupport.idle();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickButton(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /**
     * The editor is started for a result from the navigation screen, so open waits for that
     * request and launches it; the request itself is not needed here and is dropped with its
     * one-slot array.
     */
    private AppointmentEditorActivity newAppointment(NavigationActivity nav) {
        nav.findViewById(R.id.new_appointment).performClick();
        return open(nav, AppointmentEditorActivity.class, new ShadowActivity.IntentForResult[1]);
    }

    @Test
    public void listWithoutAppointmentsSaysSo() {
        synchronized (backend.store) {
            // Removing index 0 until the size is zero empties the backend's own list in place, so
            // the next load reads an empty list rather than a copy.
            while (backend.store.list("appointments").size() > 0) {
                backend.store.list("appointments").remove(0);
            }
        }
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);
        // The single row is the empty-state view, its two texts joined by rows with " | ".
        assertEquals(Collections.singletonList("No Appointments | You have no upcoming appointments."), rows(list));
    }

    @Test
    public void listErrorOffersReloadThatLoads() {
        // One appointment pointing at a missing type is enough to fail the whole list load, so the
        // tab shows the error row with a Reload button instead of any appointments.
        breakType(1001, 999);
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);
        assertEquals(Collections.singletonList("No Appointments | Unable to load appointments at this time, try again later. | Reload"), rows(list));

        // The record is mended before Reload is pressed, so the retry is the request that
        // succeeds.
        breakType(1001, 1);
        clickButton(list, "Reload");
        TestSupport.waitUntil("reloaded", () -> rows(list).contains("9:00 AM | 10:00 AM | Lease review with client | Room 4"));
    }

    @Test
    public void expiredSessionLogsBackInAndLoads() {
        breakType(1001, 999);
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);
        // The list has already failed, which leaves the Reload button on screen; the record is
        // then mended and every session expired, so the retry fails only because of the session.
        breakType(1001, 1);
        backend.store.expireAll();

        clickButton(list, "Reload");
        TestSupport.waitUntil("told", () -> "Your session expired. Please log back in.".equals(ShadowToast.getTextOfLatestToast()));
        // No second Reload click follows the new login: the wait passes only if the list reloads
        // on its own once alice is logged in again.
        TestSupport.logInAgain(nav[0], backend, "alice");
        TestSupport.waitUntil("reloaded", () -> rows(list).contains("9:00 AM | 10:00 AM | Lease review with client | Room 4"));
    }

    @Test
    public void detailErrorOffersReloadThatLoads() {
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);
        // The type is broken only after the list has loaded, so the list works and just the detail
        // load fails.
        breakType(1001, 999);
        row(list, "Lease review with client").performClick();
        AppointmentDetailActivity detail = open(nav[0], AppointmentDetailActivity.class, new ShadowActivity.IntentForResult[1]);
        TestSupport.waitUntil("failed", () -> screen(detail).contains("Load Failure"));
        assertTrue(screen(detail), screen(detail).contains("Unable to load appointment details at this time, try again later."));

        breakType(1001, 1);
        // The Reload button lives in the detail window, so the search starts from its decor view
        // rather than from a list.
        clickButton(detail.getWindow().getDecorView(), "Reload");
        TestSupport.waitUntil("loaded", () -> screen(detail).contains("Meetings - Client Meeting"));
        assertFalse(screen(detail), screen(detail).contains("Load Failure"));
    }

    @Test
    public void detailWithoutEndTimeShowsTheRest() {
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);
        synchronized (backend.store) {
            // With endTime removed, the test expects the detail to still load and to show the
            // start time.
            backend.store.find("appointments", "appointmentId", 1001).remove("endTime");
        }
        AppointmentDetailActivity detail = openDetail(nav[0], list, "Lease review with client", new ShadowActivity.IntentForResult[1]);
        assertTrue(screen(detail), screen(detail).contains("Mar 4, 2030, 9:00AM"));
    }

    @Test
    public void refusedSaveShowsWhyAndKeepsTheEditorOpen() {
        NavigationActivity[] nav = new NavigationActivity[1];
        openCalendarTab(nav);
        AppointmentEditorActivity editor = newAppointment(nav[0]);
        field(editor, "Appointment Type").performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AppointmentTypeSelectionActivity types = open(editor, AppointmentTypeSelectionActivity.class, request);
        clickRow(types, R.id.appointment_type_list, "Client Meeting");
        // Picking a type fills the one field this test sets; the subject stays empty so the server
        // refuses the save.
        answer(editor, request[0], types);

        // No subject: the server refuses.
        editor.findViewById(R.id.buttonAddAttendee).performClick();
        TestSupport.waitUntil("refused", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Save Failed"));
        assertEquals(Arrays.asList("Save Failed", "API call succeeded but did not persist appointment"),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // The editor must stay open after the refusal, and no fragment tagged network_dialog may
        // be left behind.
        assertFalse(editor.isFinishing());
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("network_dialog") == null);
    }

    @Test
    public void typedSubjectOutlivesTheCaseDefaults() {
        NavigationActivity[] nav = new NavigationActivity[1];
        openCalendarTab(nav);
        AppointmentEditorActivity editor = newAppointment(nav[0]);
        // The subject is typed before the case is picked, so the case defaults arrive after it and
        // must not overwrite it.
        field(editor, "Subject").setText("Settlement talk");
        TestSupport.idle();

        field(editor, "Case").performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AttachmentEntitySelectionActivity cases = open(editor, AttachmentEntitySelectionActivity.class, request);
        clickRow(cases, R.id.attachment_entity_list, "Harbor Lease Dispute");
        answer(editor, request[0], cases);
        // Room 4 in Location marks that the case defaults have been applied; only then are subject
        // and the timed radio checked.
        TestSupport.waitUntil("defaults", () -> "Room 4".equals(field(editor, "Location").getText().toString()));
        assertEquals("Settlement talk", field(editor, "Subject").getText().toString());
        assertTrue(editor.findViewById(R.id.timedRadio).isEnabled());
    }

    @Test
    public void failedCaseDefaultsLeaveTheEditorUsable() {
        NavigationActivity[] nav = new NavigationActivity[1];
        openCalendarTab(nav);
        AppointmentEditorActivity editor = newAppointment(nav[0]);
        field(editor, "Case").performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AttachmentEntitySelectionActivity cases = open(editor, AttachmentEntitySelectionActivity.class, request);
        RecyclerView found = cases.findViewById(R.id.attachment_entity_list);
        // The case row must be listed before the entity is changed, so the picker itself still
        // works and only the later defaults request reads the damaged record.
        TestSupport.waitUntil("cases", () -> String.join(" ", rows(found)).contains("Harbor Lease Dispute"));
        synchronized (backend.store) {
            backend.store.find("entities", "entityId", 101).remove("mainDisplay");
        }
        clickRow(cases, R.id.attachment_entity_list, "Harbor Lease Dispute");
        answer(editor, request[0], cases);
        // The timed radio being enabled again is the sign that the defaults step has ended, even
        // though it failed.
        TestSupport.waitUntil("defaults over", () -> editor.findViewById(R.id.timedRadio).isEnabled());
        assertEquals("Harbor Lease Dispute", field(editor, "Case").getText().toString());
        // The failed defaults leave Subject empty while the Case field keeps the name handed back
        // by the picker, and Save stays enabled.
        assertEquals("", field(editor, "Subject").getText().toString());
        assertTrue(editor.findViewById(R.id.save_button).isEnabled());
    }

    @Test
    public void typePickerErrorOffersReload() {
        NavigationActivity[] nav = new NavigationActivity[1];
        openCalendarTab(nav);
        AppointmentEditorActivity editor = newAppointment(nav[0]);
        // The type record is looked up once and kept, so the same object can be damaged and later
        // mended.
        JsonObject type = backend.store.find("appointmentTypes", "typeId", 4);
        synchronized (backend.store) {
            type.remove("groupName");
        }
        field(editor, "Appointment Type").performClick();
        AppointmentTypeSelectionActivity types = open(editor, AppointmentTypeSelectionActivity.class, new ShadowActivity.IntentForResult[1]);
        RecyclerView rows = types.findViewById(R.id.appointment_type_list);
        TestSupport.waitUntil("failed", () -> String.join(" ", rows(rows)).contains("No Types"));
        assertEquals(Collections.singletonList("No Types | Could not retrieve appointment types at this time, try again later. | Reload"), rows(rows));

        synchronized (backend.store) {
            type.addProperty("groupName", "Court");
        }
        clickButton(rows, "Reload");
        // Six rows are two group headers and four types, as listed in the type picker test.
        TestSupport.waitUntil("types", () -> rows(rows).size() == 6);
    }

    @Test
    public void organizerPickerErrorOffersReload() {
        NavigationActivity[] nav = new NavigationActivity[1];
        openCalendarTab(nav);
        AppointmentEditorActivity editor = newAppointment(nav[0]);
        synchronized (backend.store) {
            // A bare string in the users list is not a user object, which makes the user load
            // fail.
            backend.store.list("users").add("not a user");
        }
        field(editor, "Organizer").performClick();
        OrganizerSelectionActivity organizers = open(editor, OrganizerSelectionActivity.class, new ShadowActivity.IntentForResult[1]);
        RecyclerView rows = organizers.findViewById(R.id.organizer_list);
        TestSupport.waitUntil("failed", () -> String.join(" ", rows(rows)).contains("No Users"));
        assertEquals(Collections.singletonList("No Users | Could not retrieve users at this time, try again later. | Reload"), rows(rows));

        synchronized (backend.store) {
            // Removing the last element takes out exactly the string added above.
            backend.store.list("users").remove(backend.store.list("users").size() - 1);
        }
        clickButton(rows, "Reload");
        TestSupport.waitUntil("users", () -> rows(rows).size() == 4);
        // Logged in as alice with no case, the first row is a plain name with no "(Recommended)"
        // suffix.
        assertEquals("Alice Walker", rows(rows).get(0));
    }

    @Test
    public void emptyAttendeeListOpensTheSearchWhichFindsContacts() {
        NavigationActivity[] nav = new NavigationActivity[1];
        openCalendarTab(nav);
        AppointmentEditorActivity editor = newAppointment(nav[0]);
        field(editor, "Attendees").performClick();
        AttendeeListActivity attendees = open(editor, AttendeeListActivity.class, new ShadowActivity.IntentForResult[1]);
        assertEquals(Collections.singletonList("No Attendees | Tap '+' to add an attendee."), rows(attendees.findViewById(R.id.list)));

        // Without a case there are no parties: the search finds users and contacts.
        AttendeeSelectionActivity selection = open(attendees, AttendeeSelectionActivity.class, new ShadowActivity.IntentForResult[1]);
        RecyclerView rows = selection.findViewById(R.id.list);
        // A query with no matches must first show the no-results text; a second query then
        // replaces it.
        search(selection).setQuery("zz", true);
        TestSupport.waitUntil("nothing", () -> screen(selection).contains("Your search yielded no results. Please enter a new keyword and try again."));
        search(selection).setQuery("park", true);
        TestSupport.waitUntil("found", () -> rows(rows).equals(Collections.singletonList("Jin Park | Contact")));
        assertTrue(screen(selection), screen(selection).contains("All contacts matching: \"park\""));
    }
}
