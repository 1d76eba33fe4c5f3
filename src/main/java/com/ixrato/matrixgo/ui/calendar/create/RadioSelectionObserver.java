/*
 * Mirrors the ViewModel's RadioOption into the radio group, checking busy, all-day or timed so the
 * buttons follow changes made by the ViewModel.
 */
package com.ixrato.matrixgo.ui.calendar.create;

import androidx.lifecycle.Observer;

import app.binding.CreateAppointmentBinding;

public final class RadioSelectionObserver implements Observer {
    public final CreateAppointmentBinding binding;

    public RadioSelectionObserver(CreateAppointmentBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChanged(Object obj) {
        AppointmentEditorViewModel.RadioOption option = (AppointmentEditorViewModel.RadioOption) obj;
        if (option != null) {
            // The mapping relies on constant order: ordinal 0 is busy, 1 is all-day and 2 is
            // timed, so reordering RadioOption would check the wrong button; other ordinals do
            // nothing.
            int ordinal = option.ordinal();
            if (ordinal == 0) {
                binding.radioGroup.check(binding.busyRadio.getId());
            } else if (ordinal == 1) {
                binding.radioGroup.check(binding.allDayRadio.getId());
            } else {
                if (ordinal != 2) {
                    return;
                }
                binding.radioGroup.check(binding.timedRadio.getId());
            }
        }
    }
}
