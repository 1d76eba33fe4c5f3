/*
 * Tests the attendee list reached from the editor and the attendee search reached from that list.
 * openAttendees walks through the calendar tab, the detail and the editor, keeps the editor in a
 * field so tests can later check its Attendees text, and returns the opened list. The search
 * starts with the case's parties and switches to matching contacts once a query is submitted. A
 * picked person is appended to the list through answer.
 */
package com.ixrato.matrixgo.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.ui.calendar.create.AppointmentEditorActivity;
import com.ixrato.matrixgo.ui.calendar.create.attendee.AttendeeListActivity;
import com.ixrato.matrixgo.ui.calendar.create.attendee.AttendeeSelectionActivity;
import com.ixrato.matrixgo.ui.calendar.details.AppointmentDetailActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A8: the attendee list, and A9: the attendee search. */
@RunWith(RobolectricTestRunner.class)
public class AttendeesTest extends CalendarTestBase {

    /**
     * Set by openAttendees and read once the attendee list has returned its result.
     */
    private AppointmentEditorActivity editor;

    /**
     * request receives the list's start so the test can answer the editor with it; the detail's
     * and editor's requests are not kept, since no result goes back to them.
     */
    private AttendeeListActivity openAttendees(String subject, ShadowActivity.IntentForResult[] request) {
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);
        AppointmentDetailActivity detail = openDetail(nav[0], list, subject, new ShadowActivity.IntentForResult[1]);
        editor = edit(detail, new ShadowActivity.IntentForResult[1]);
        field(editor, "Attendees").performClick();
        return open(editor, AttendeeListActivity.class, request);
    }

    @Test
    public void swipeRemovesOneAttendeeAndPlusAddsOne() {
        ShadowActivity.IntentForResult[] listRequest = new ShadowActivity.IntentForResult[1];
        AttendeeListActivity attendees = openAttendees("Lease review with client", listRequest);
        RecyclerView rows = attendees.findViewById(R.id.list);
        // Each row shows a name and then its kind, user or contact.
        assertEquals(Arrays.asList("Bob Stone | User", "Tom Lee | Contact"), rows(rows));

        swipeToStart(rows, row(rows, "Bob Stone"));
        // Waits for the swipe to take effect before checking which attendee remains.
        TestSupport.waitUntil("one removed", () -> rows(rows).size() == 1);
        assertEquals(Collections.singletonList("Tom Lee | Contact"), rows(rows));

        attendees.findViewById(R.id.buttonAddAttendee).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AttendeeSelectionActivity selection = open(attendees, AttendeeSelectionActivity.class, request);
        clickRow(selection, R.id.list, "Jin Park");
        // Answering delivers the pick and appends it after the remaining attendee.
        answer(attendees, request[0], selection);
        assertEquals(Arrays.asList("Tom Lee | Contact", "Jin Park | Contact"), rows(rows));

        // Back closes the list, and its result updates the editor's Attendees text, joined by
        // commas.
        attendees.onBackPressed();
        answer(editor, listRequest[0], attendees);
        assertEquals("Tom Lee, Jin Park", field(editor, "Attendees").getText().toString());
    }

    @Test
    public void searchShowsCasePartiesThenContactsByQuery() {
        ShadowActivity.IntentForResult[] listRequest = new ShadowActivity.IntentForResult[1];
        AttendeeListActivity attendees = openAttendees("Lease review with client", listRequest);
        attendees.findViewById(R.id.buttonAddAttendee).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AttendeeSelectionActivity selection = open(attendees, AttendeeSelectionActivity.class, request);
        RecyclerView rows = selection.findViewById(R.id.list);
        // Before any query the search lists the case's two parties, with a note saying so.
        TestSupport.waitUntil("parties", () -> rows(rows).size() == 2);
        assertEquals(Arrays.asList("Tom Lee | Contact", "Jin Park | Contact"), rows(rows));
        assertTrue(screen(selection), screen(selection).contains("Showing parties for selected case. Search to find contacts."));

        // The second argument submits the query; a lowercase query still matches the capitalised
        // name.
        search(selection).setQuery("margaret", true);
        TestSupport.waitUntil("contacts", () -> rows(rows).equals(Collections.singletonList("Margaret Greene | Contact")));
        assertTrue(screen(selection), screen(selection).contains("All contacts and parties matching: \"margaret\""));

        clickRow(selection, R.id.list, "Margaret Greene");
        answer(attendees, request[0], selection);
        // Nobody was swiped here, so both original attendees remain and the pick is added last.
        assertEquals(Arrays.asList("Bob Stone | User", "Tom Lee | Contact", "Margaret Greene | Contact"), rows(attendees.findViewById(R.id.list)));
    }
}
