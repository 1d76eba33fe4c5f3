/*
 * Shows a paged list of appointments, fed by the AppointmentsViewModel that the session base
 * fragment creates through the factory below. The factory reads the optional case reference from
 * the arguments so the model can scope its requests. onViewCreated wires the adapter, empty view
 * and observers, and starts the first load only if nothing has run yet. Results from the editor
 * and detail screens trigger a full reload.
 */
package app.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.calendar.list.AppointmentQuickAdapter;

import java.util.HashMap;

import app.base.TitleProvider;
import app.binding.ProgressBindingBase;
import app.session.BaseSessionFragment;
import app.session.SessionViewModel;
import app.state.EmptyState;

/**
 * The calendar tab, and a case's calendar when the arguments carry the case
 * ("case_reference_arg_params" {entityType, entityId}, "attachable_entity"). Rows open the detail
 * (request 2), the button opens the editor (request 1).
 */
public class AppointmentsFragment extends BaseSessionFragment implements TitleProvider {
    public AppointmentsViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appointments;
    }

    @Override
    public int getTitleId() {
        return R.string.title_calendar;
    }

    /**
     * Handed to the session base; kept apart from 1 and 2, which onActivityResult uses for the
     * editor and detail results.
     */
    @Override
    public int getRequestCode() {
        return 3;
    }

    @Override
    public Class<? extends SessionViewModel> getViewModelClass() {
        return AppointmentsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // No arguments or no case map means the user's own calendar, with entityType and entityId
        // left null.
        Bundle arguments = getArguments();
        HashMap params = arguments != null ? (HashMap) arguments.getSerializable("case_reference_arg_params") : null;
        String entityType = null;
        Integer entityId = null;
        if (params != null) {
            entityType = (String) params.get("entityType");
            // entityId is read as a Number and narrowed, so a stored Integer or Long both work;
            // the map must hold it whenever the map is present.
            entityId = ((Number) params.get("entityId")).intValue();
        }
        return new AppointmentsViewModel.Factory(requireActivity().getApplication(), entityType, entityId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // sessionModel is built by the base from the factory above, so this cast holds.
        viewModel = (AppointmentsViewModel) sessionModel;

        RecyclerView recyclerView = view.findViewById(R.id.appointments_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        AppointmentQuickAdapter adapter = new AppointmentQuickAdapter(ContextCompat.getColor(requireContext(), R.color.colorAccent));
        adapter.setOnItemClickListener(new AppointmentClickListener(this));
        // Scrolling to the end asks the view model for the next page.
        adapter.setOnLoadMoreListener(new LoadMoreListener(viewModel), recyclerView);

        // EmptyState is scoped to this fragment and bound into the empty_table layout, which the
        // adapter shows while it has no rows.
        EmptyState state = new ViewModelProvider(this).get(EmptyState.class);
        ProgressBindingBase emptyBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.empty_table, null, false);
        emptyBinding.setItem(state);
        emptyBinding.setLifecycleOwner(getViewLifecycleOwner());
        adapter.setEmptyView(emptyBinding.getRoot());
        recyclerView.setAdapter(adapter);

        viewModel.loadState.observe(getViewLifecycleOwner(), new AppointmentStateObserver(state, viewModel));
        viewModel.appointments.observe(getViewLifecycleOwner(), appointments -> {
            adapter.replaceAppointments(appointments);
            // A remaining next-page URL keeps load-more enabled; null tells the adapter the list
            // is complete.
            if (viewModel.nextPageUrl != null) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        });
        view.findViewById(R.id.new_appointment).setOnClickListener(new NewAppointmentClickListener(this));

        // A null state means no load has started; after a configuration change the retained view
        // model already has its data, so nothing is fetched again.
        if (viewModel.loadState.getValue() == null) {
            viewModel.reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor reports a save (RESULT_OK) or a delete (1); the detail an edit (3) or a
        // delete (4).
        boolean edited = requestCode == 1 && (resultCode == Activity.RESULT_OK || resultCode == 1);
        // Any other combination, such as the detail closing without change, leaves the list as it
        // is.
        boolean changed = requestCode == 2 && (resultCode == 3 || resultCode == 4);
        if (edited || changed) {
            viewModel.reload();
        }
    }
}
