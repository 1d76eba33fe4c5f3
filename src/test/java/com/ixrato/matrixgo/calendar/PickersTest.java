/*
 * Checks the two pickers the appointment editor opens for a result: the appointment type picker
 * and the organizer picker. Each test reaches an editor, either from an appointment's detail or
 * from a case's calendar, taps the field, launches the picker with open, and checks its rows, row
 * colours and search filtering. It then picks a row, hands the picker's result back with answer
 * and reads the editor field.
 */
package com.ixrato.matrixgo.calendar;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.ui.calendar.create.AppointmentEditorActivity;
import com.ixrato.matrixgo.ui.calendar.create.organizer.OrganizerSelectionActivity;
import com.ixrato.matrixgo.ui.calendar.create.type.AppointmentTypeSelectionActivity;
import com.ixrato.matrixgo.ui.calendar.details.AppointmentDetailActivity;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A6: the appointment type picker, and A7: the organizer picker. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest extends CalendarTestBase {

    @Test
    public void typePickerIsGroupedSearchableAndPreselected() {
        NavigationActivity[] nav = new NavigationActivity[1];
        RecyclerView list = openCalendarTab(nav);
        // Editing an existing appointment means the picker opens with that appointment's type,
        // Client Meeting, already chosen.
        AppointmentDetailActivity detail = openDetail(nav[0], list, "Lease review with client", new ShadowActivity.IntentForResult[1]);
        AppointmentEditorActivity editor = edit(detail, new ShadowActivity.IntentForResult[1]);

        field(editor, "Appointment Type").performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AppointmentTypeSelectionActivity types = open(editor, AppointmentTypeSelectionActivity.class, request);
        RecyclerView rows = types.findViewById(R.id.appointment_type_list);
        TestSupport.waitUntil("types", () -> rows(rows).size() == 6);
        assertEquals(Arrays.asList("Meetings", "Client Meeting", "Internal Meeting", "Court", "Court Hearing", "Filing Deadline"), rows(rows));
        // The preselected type has the divider colour as its background, while the other types,
        // such as Court Hearing, stay white.
        assertEquals(ContextCompat.getColor(types, R.color.divider), background(rows, "Client Meeting"));
        assertEquals(Color.WHITE, background(rows, "Court Hearing"));

        // Passing false to setQuery filters as the query is typed without submitting it. Only
        // Court Hearing matches "hea", and its group header Court stays above it while the
        // Meetings header goes.
        search(types).setQuery("hea", false);
        TestSupport.idle();
        assertEquals(Arrays.asList("Court", "Court Hearing"), rows(rows));
        clickRow(types, R.id.appointment_type_list, "Court Hearing");
        answer(editor, request[0], types);
        assertEquals("Court Hearing", field(editor, "Appointment Type").getText().toString());
    }

    @Test
    public void organizerPickerPutsTheRecommendedFirst() {
        NavigationActivity[] nav = new NavigationActivity[1];
        // Logging in as bob and creating the appointment from case 101's calendar is what makes
        // Bob the recommended organizer.
        openCalendarTab(nav, "bob");
        CaseDetailsActivity[] caseScreen = new CaseDetailsActivity[1];
        openCaseCalendar(nav[0], 101, caseScreen);
        caseScreen[0].findViewById(R.id.new_appointment).performClick();
        AppointmentEditorActivity editor = open(caseScreen[0], AppointmentEditorActivity.class, new ShadowActivity.IntentForResult[1]);
        // A non-empty subject shows that the case defaults have arrived before the organizer
        // picker is opened.
        TestSupport.waitUntil("defaults", () -> field(editor, "Subject").getText().length() > 0);

        field(editor, "Organizer").performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        OrganizerSelectionActivity organizers = open(editor, OrganizerSelectionActivity.class, request);
        RecyclerView rows = organizers.findViewById(R.id.organizer_list);
        TestSupport.waitUntil("users", () -> rows(rows).size() == 4);
        // The recommended user is listed first with the suffix, and the other users follow in name
        // order.
        assertEquals(Arrays.asList("Bob Stone (Recommended)", "Alice Walker", "Carol Diaz", "Dave Okafor"), rows(rows));
        TextView recommended = row(rows, "Bob Stone (Recommended)").findViewById(R.id.calendar_resource_name);
        assertEquals(ContextCompat.getColor(organizers, R.color.gold_text), recommended.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(organizers, R.color.divider), background(rows, "Bob Stone (Recommended)"));

        search(organizers).setQuery("car", false);
        TestSupport.idle();
        // Carol Diaz is the only name matching "car", yet the recommended row stays on top while
        // the filter is applied.
        assertEquals(Arrays.asList("Bob Stone (Recommended)", "Carol Diaz"), rows(rows));
        clickRow(organizers, R.id.organizer_list, "Carol Diaz");
        answer(editor, request[0], organizers);
        assertEquals("Carol Diaz", field(editor, "Organizer").getText().toString());
    }
}
