/*
 * Maps the appointments load state onto the empty-state panel. It shows a spinner while loading
 * and a message when the list is empty. On an error it shows a Reload button that reruns the view
 * model's load through ReloadClickListener.
 */
package app.calendar;

import androidx.lifecycle.Observer;

import app.state.EmptyState;

public final class AppointmentStateObserver implements Observer {
    public final EmptyState emptyState;
    public final AppointmentsViewModel viewModel;

    public AppointmentStateObserver(EmptyState emptyState, AppointmentsViewModel viewModel) {
        this.emptyState = emptyState;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object state) {
        // A null state is ignored. Any state not matched below leaves the panel as it is.
        AppointmentsViewModel.LoadState loadState = (AppointmentsViewModel.LoadState) state;
        if (loadState == null) {
            return;
        }
        if (loadState == AppointmentsViewModel.LoadState.LOADING) {
            emptyState.showLoading("Loading Appointments ...");
        } else if (loadState == AppointmentsViewModel.LoadState.NO_APPOINTMENTS) {
            emptyState.showEmpty("No Appointments", "You have no upcoming appointments.");
        } else if (loadState == AppointmentsViewModel.LoadState.ERROR) {
            // The error view is set field by field because it also needs a button. The listener
            // keeps this observer so it can reach viewModel.reload().
            ReloadClickListener reloadListener = new ReloadClickListener(this);
            emptyState.title.setValue("No Appointments");
            emptyState.message.setValue("Unable to load appointments at this time, try again later.");
            emptyState.showProgress.setValue(Boolean.FALSE);
            emptyState.showButton.setValue(Boolean.TRUE);
            emptyState.buttonText.setValue("Reload");
            emptyState.buttonClickListener.setValue(reloadListener);
        }
    }

}
