package com.ixrato.matrixgo.ui.calendar.create;

import androidx.lifecycle.Observer;

import app.binding.CreateAppointmentBinding;

/**
 * Inverts readOnly: true disables these four layouts, and false enables them.
 */
public final class EditFieldsEnabledObserver implements Observer {
    public final CreateAppointmentBinding binding;

    public EditFieldsEnabledObserver(CreateAppointmentBinding createAppointmentBinding) {
        this.binding = createAppointmentBinding;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool2 = (Boolean) obj;
        if (bool2 != null) {
            // Fields outside these four layouts are not affected by readOnly here.
            boolean z = !bool2.booleanValue();
            CreateAppointmentBinding createAppointmentBinding = this.binding;
            createAppointmentBinding.subjectLayout.setEnabled(z);
            createAppointmentBinding.organizerLayout.setEnabled(z);
            createAppointmentBinding.attendeesLayout.setEnabled(z);
            createAppointmentBinding.locationLayout.setEnabled(z);
        }
    }
}
