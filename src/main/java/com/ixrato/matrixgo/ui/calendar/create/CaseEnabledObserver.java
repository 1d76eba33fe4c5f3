/*
 * Casts each caseEnabled value from Object to Boolean and unboxes it into caseLayout's enabled
 * state. The editor view model sets true for a new appointment and false for an existing one.
 */
package com.ixrato.matrixgo.ui.calendar.create;

import androidx.lifecycle.Observer;

import app.binding.CreateAppointmentBinding;

/**
 * Drives caseLayout's enabled state from caseEnabled. Null values are ignored.
 */
public final class CaseEnabledObserver implements Observer {
    public final CreateAppointmentBinding binding;

    public CaseEnabledObserver(CreateAppointmentBinding createAppointmentBinding) {
        this.binding = createAppointmentBinding;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool2 = (Boolean) obj;
        if (bool2 != null) {
            this.binding.caseLayout.setEnabled(bool2.booleanValue());
        }
    }
}
