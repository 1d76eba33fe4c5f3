/*
 * Opens the appointment editor when the add control is tapped. The start time defaults to the
 * first appointment on screen, or to the current time if there is none. The signed-in organizer is
 * passed along, and so is any case given to the fragment as "attachable_entity". Taps are ignored
 * until the first load has set the default organizer.
 */
package app.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.calendar.create.AppointmentEditorActivity;
import com.ixrato.matrixgo.ui.calendar.list.AppointmentQuickAdapter;

import java.util.Calendar;
import java.util.Date;

import search.SearchEntity;
import util.CalendarUtils;

public final class NewAppointmentClickListener implements View.OnClickListener {
    public final AppointmentsFragment fragment;

    public NewAppointmentClickListener(AppointmentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The editor needs the signed-in user as default organizer; it is loaded with the first page.
        if (fragment.viewModel.defaultOrganizer == null) {
            return;
        }
        final RecyclerView recyclerView = fragment.requireActivity().findViewById(R.id.appointments_list);
        final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = manager.findFirstVisibleItemPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // For example, if the top visible row is the header "Tuesday, March 04" at position 0, the
        // position moves to 1, that day's first appointment.
        if (adapter.getItemViewType(position) != 2) {
            position++;
        }
        AppointmentListItem item = ((AppointmentQuickAdapter) recyclerView.getAdapter()).getItem(position); // If there is a header get the one after that
        // Defaulting to a visible appointment's start opens the editor on the day the user is
        // viewing.
        Date defaultDate;
        // BaseQuickAdapter.getItem returns null for a position outside the data, for example a
        // header at the very end.
        if (item != null) {
            defaultDate = item.t.startTime; // t holds the appointment of a non-header item
        } else {
            // No appointment item found, fall back to the current time
            Calendar calendar = Calendar.getInstance();
            CalendarUtils.adjust(calendar);
            defaultDate = calendar.getTime();
        }
        AppointmentsViewModel viewModel = fragment.viewModel;
        Intent intent = new Intent(fragment.getContext(), AppointmentEditorActivity.class);
        // The start time is passed as epoch milliseconds.
        intent.putExtra("start_time", defaultDate.getTime());
        intent.putExtra("default_organizer", viewModel.defaultOrganizer);
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            // If this is present, the new appointment is linked to that case, as in the case
            // detail screen's appointment list.
            SearchEntity attachableCase = arguments.getParcelable("attachable_entity");
            if (attachableCase != null) {
                intent.putExtra("related_case", attachableCase);
            }
        }
        // Token 1 marks the editor launch, as opposed to 2 for the detail screen.
        fragment.startActivityWithToken(1, intent);
    }
}
