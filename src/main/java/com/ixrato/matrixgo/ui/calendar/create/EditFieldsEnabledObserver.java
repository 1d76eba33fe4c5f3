/*
 * Enables the subject, organizer, attendees and location layouts when readOnly is false and
 * disables them when it is true.
 */
package com.ixrato.matrixgo.ui.calendar.create;

import androidx.lifecycle.Observer;

import app.binding.CreateAppointmentBinding;

public final class EditFieldsEnabledObserver implements Observer {
    public final CreateAppointmentBinding binding;

    public EditFieldsEnabledObserver(CreateAppointmentBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean readOnly = (Boolean) obj;
        // A null value leaves every field as it was.
        if (readOnly != null) {
            boolean enabled = !readOnly;
            binding.subjectLayout.setEnabled(enabled);
            binding.organizerLayout.setEnabled(enabled);
            binding.attendeesLayout.setEnabled(enabled);
            binding.locationLayout.setEnabled(enabled);
        }
    }
}
