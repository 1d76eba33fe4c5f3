/*
 * Reacts to the view model's loading flag: when it becomes true, it hides the edit button and
 * shows a loading message. False or null changes nothing here; the appointment and error observers
 * update the screen instead.
 */
package com.ixrato.matrixgo.ui.calendar.details;

import androidx.lifecycle.Observer;

import app.binding.BaseCalendarBinding;
import app.state.EmptyState;

public final class DetailLoadingObserver implements Observer {

    public final BaseCalendarBinding binding;
    public final EmptyState state;

    public DetailLoadingObserver(BaseCalendarBinding binding, EmptyState state) {
        this.binding = binding;
        this.state = state;
    }

    @Override
    public final void onChanged(Object o) {
        final Boolean loading = (Boolean) o;

        if (loading != null && loading) {
            binding.editButton.hide();
            state.setLoadingMessage("Loading details ...");
        }
    }
}
