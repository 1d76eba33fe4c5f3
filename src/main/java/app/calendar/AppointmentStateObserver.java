package app.calendar;

import androidx.lifecycle.Observer;

import app.state.AppointmentDetailState;

public final class AppointmentStateObserver implements Observer {
    public final AppointmentDetailState states;
    public final AppointmentsViewModel viewModel;

    public AppointmentStateObserver(AppointmentDetailState states, AppointmentsViewModel viewModel) {
        this.states = states;
        this.viewModel = viewModel;
    }

    @Override
    public final void onChanged(Object state) {
        AppointmentsViewModel.LoadState loadState = (AppointmentsViewModel.LoadState) state;
        // Null is ignored, and any state other than these three leaves the display unchanged.
        if (loadState == null) {
            return;
        }
        if (loadState == AppointmentsViewModel.LoadState.LOADING) {
            states.showLoading("Loading Appointments ...");
        } else if (loadState == AppointmentsViewModel.LoadState.NO_APPOINTMENTS) {
            states.showEmpty("No Appointments", "You have no upcoming appointments.");
        } else if (loadState == AppointmentsViewModel.LoadState.ERROR) {
            // The error state hides progress and shows a Reload button. Each error builds a new
            // listener tied to this observer's view model.
            ReloadClickListener reloadListener = new ReloadClickListener(this);
            states.title.setValue("No Appointments");
            states.message.setValue("Unable to load appointments at this time, try again later.");
            states.showProgress.setValue(Boolean.FALSE);
            states.showButton.setValue(Boolean.TRUE);
            states.buttonText.setValue("Reload");
            states.buttonClickListener.setValue(reloadListener);
        }
    }

}
