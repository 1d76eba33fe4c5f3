package com.ixrato.matrixgo.ui.calendar.create;

import androidx.lifecycle.Observer;

import app.binding.CreateAppointmentBinding;

/**
 * Checks the radio matching the selected RadioOption. The ordinal mapping depends on the enum's
 * declaration order.
 */
public final class RadioSelectionObserver implements Observer {
    public final CreateAppointmentBinding binding;

    public RadioSelectionObserver(CreateAppointmentBinding createAppointmentBinding) {
        this.binding = createAppointmentBinding;
    }

    @Override
    public void onChanged(Object obj) {
        AppointmentEditorViewModel.RadioOption radioOption2 = (AppointmentEditorViewModel.RadioOption) obj;
        if (radioOption2 != null) {
            int ordinal = radioOption2.ordinal();
            CreateAppointmentBinding createAppointmentBinding = this.binding;
            // 0 is busy, 1 is all-day and 2 is timed. Null or any other ordinal leaves the current
            // check as it is.
            if (ordinal == 0) {
                createAppointmentBinding.radioGroup.check(createAppointmentBinding.busyRadio.getId());
            } else if (ordinal == 1) {
                createAppointmentBinding.radioGroup.check(createAppointmentBinding.allDayRadio.getId());
            } else {
                if (ordinal != 2) {
                    return;
                }
                createAppointmentBinding.radioGroup.check(createAppointmentBinding.timedRadio.getId());
            }
        }
    }
}
