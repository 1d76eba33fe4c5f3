/*
 * Opens one appointment's detail from the calendar tab and checks that the screen text holds every
 * fixture field, from type and times through the attendees and the related case, and that no
 * loading text remains.
 */
package com.ixrato.matrixgo.calendar;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrato.matrixgo.ui.calendar.details.AppointmentDetailActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A2: the detail of a row. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentDetailTest extends CalendarTestBase {

    @Test
    public void rowOpensTheDetailWithEveryField() {
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);

        AppointmentDetailActivity detail = openDetail(nav[0], list, "Lease review with client", new ShadowActivity.IntentForResult[1]);

        String shown = screen(detail);
        // The detail writes times with no space before AM, unlike the editor, and joins attendees
        // with line breaks instead of commas.
        for (String text : new String[]{"Meetings - Client Meeting", "Room 4", "Mar 4, 2030, 9:00AM", "Mar 4, 2030, 10:00AM",
                "Alice Walker", "Bob Stone\nTom Lee", "Go through the draft lease.", "Related to 1 case", "Harbor Lease Dispute"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // Leftover loading text would mean some part of the detail had not finished filling.
        assertTrue(shown, !shown.contains("Loading"));
    }
}
