/*
 * Checks the calendar list's layout: day headers followed by rows of start, end, subject and
 * location. Today's header is tinted, each row's icon is tinted by its type, and further pages
 * load when the end of the list is shown. A second test opens a single case's calendar, which
 * lists only that case's appointments and labels all-day and no-time rows in place of times.
 */
package com.ixrato.matrixgo.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** A1: the calendar tab and a case's calendar. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentListTest extends CalendarTestBase {

    @Test
    public void calendarTabShowsDaysAndRowsAndLoadsMoreAtTheEnd() {
        // Adds an appointment starting now so the list has a today group; the asserts below expect
        // that group first.
        JsonObject today = new JsonObject();
        long now = System.currentTimeMillis();
        // Times are written in the backend's own date format, the one its stored times use.
        SimpleDateFormat server = new SimpleDateFormat(Backend.DATE_FORMAT, Locale.US);
        today.addProperty("appointmentTypeId", 2);
        today.addProperty("subject", "Standup");
        today.addProperty("location", "Desk");
        today.addProperty("allDay", false);
        today.addProperty("noTime", false);
        today.addProperty("startTime", server.format(new Date(now)));
        // End is one minute after start.
        today.addProperty("endTime", server.format(new Date(now + 60_000)));
        today.addProperty("organizerUserId", 1);
        today.add("entities", new JsonArray());
        today.add("attendees", new JsonArray());
        backend.store.add("appointments", "appointmentId", today);

        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);

        List<String> rows = rows(list);
        // The pattern gives weekday, month name and two-digit day, the same form as the fixture
        // headers.
        String todayHeader = new SimpleDateFormat("EEEE, MMMM dd", Locale.US).format(new Date(now));
        assertEquals(todayHeader, rows.get(0));
        assertTrue(rows.get(1), rows.get(1).endsWith("Standup | Desk"));
        // Child 0 is today's header and child 2 the next header, after today's single row.
        TextView todayView = (TextView) list.getChildAt(0);
        TextView otherDay = (TextView) list.getChildAt(2);
        // Today's header uses the accent colour, while other headers stay opaque black.
        assertEquals(ContextCompat.getColor(nav[0], R.color.colorAccent), todayView.getCurrentTextColor());
        assertEquals(0xFF000000, otherDay.getCurrentTextColor());
        ImageView icon = findIcon(row(list, "Lease review with client"));
        // The row's icon is the first ImageView found depth-first, and its tint comes from the
        // appointment's type.
        assertEquals(Color.parseColor("#3F51B5"), ImageViewCompat.getImageTintList(icon).getDefaultColor());
        // Rows 2 to 5 are the first two fixture days, each a header and one row.
        assertEquals(Arrays.asList("Monday, March 04", "9:00 AM | 10:00 AM | Lease review with client | Room 4",
                "Tuesday, March 05", "10:00 AM | 12:00 PM | Hearing: Harbor v. Dock Co | Courtroom 2B"), rows.subList(2, 6));

        // Showing the end of the list loads the next page.
        TestSupport.waitUntil("second page", () -> rows(list).contains("1:00 PM | 3:00 PM | Deposition prep | Room 4"));
        // The later page brings further days, including a no-time row that shows a label instead
        // of times.
        assertTrue(rows(list).containsAll(Arrays.asList("Saturday, March 09", "No Time | Estate signing | Room 1",
                "Sunday, March 10", "3:00 PM | 4:00 PM | Billing review | Room 3", "Tuesday, March 12")));
    }

    /**
     * Depth-first search: returns the view itself if it is an ImageView, else the first match
     * among its children in order, and null when the tree has none.
     */
    private static ImageView findIcon(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        // The instanceof test in the loop condition makes leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = findIcon(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void caseCalendarShowsTheCaseAppointments() {
        NavigationActivity[] nav = new NavigationActivity[1];
        openCalendarTab(nav);
        RecyclerView list = openCaseCalendar(nav[0], 102, new CaseDetailsActivity[1]);

        // Only case 102's two appointments appear; the all-day row shows a label and no location
        // part, and the other shows a no-time label.
        assertEquals(Arrays.asList("Wednesday, March 06", "All-Day | File estate inventory",
                "Saturday, March 09", "No Time | Estate signing | Room 1"), rows(list));
    }
}
