package com.ixrato.matrixgo.ui.calendar.create;

import androidx.lifecycle.Observer;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.binding.CreateAppointmentBinding;

/**
 * Mirrors fabVisible onto the floating action button. A null value leaves the button untouched.
 */
public final class FabVisibilityObserver implements Observer {
    public final CreateAppointmentBinding binding;

    public FabVisibilityObserver(CreateAppointmentBinding createAppointmentBinding) {
        this.binding = createAppointmentBinding;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool2 = (Boolean) obj;
        if (bool2 != null) {
            boolean booleanValue = bool2.booleanValue();
            FloatingActionButton floatingActionButton = this.binding.fab;
            // True and false call separate button methods, n and g respectively.
            if (booleanValue) {
                floatingActionButton.show();
            } else {
                floatingActionButton.hide();
            }
        }
    }
}
