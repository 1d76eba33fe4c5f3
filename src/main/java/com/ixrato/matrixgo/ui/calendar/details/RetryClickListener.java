/*
 * Handles the Reload button that the error observer installs. It asks the view model to fetch
 * again only when no appointment is loaded and no load is running, so repeated taps don't start
 * overlapping requests.
 */
package com.ixrato.matrixgo.ui.calendar.details;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {

    public final AppointmentDetailActivity activity;

    public RetryClickListener(AppointmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppointmentDetailViewModel viewModel = activity.viewModel;

        // reload only when nothing is loaded and no load is running
        if (viewModel.appointment.getValue() == null) {
            Boolean loading = viewModel.loading.getValue();
            if (loading == null || !loading) {
                viewModel.reloadAppointment();
            }
        }
    }
}
