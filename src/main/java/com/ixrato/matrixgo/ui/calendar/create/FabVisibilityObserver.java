/*
 * Shows the save button when fabVisible is true and hides it when false, through the button's show
 * and hide calls.
 */
package com.ixrato.matrixgo.ui.calendar.create;

import androidx.lifecycle.Observer;

import app.binding.CreateAppointmentBinding;

public final class FabVisibilityObserver implements Observer {
    public final CreateAppointmentBinding binding;

    public FabVisibilityObserver(CreateAppointmentBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean visible = (Boolean) obj;
        // Null changes nothing, so the button keeps its current state.
        if (visible != null) {
            if (visible) {
                binding.fab.show();
            } else {
                binding.fab.hide();
            }
        }
    }
}
