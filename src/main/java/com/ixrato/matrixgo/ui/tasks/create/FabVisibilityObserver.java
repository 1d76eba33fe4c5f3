/*
 * Shows or hides the task form's floating action button each time the observed Boolean changes,
 * ignoring null values, so the editor's fabVisible LiveData drives the button.
 */
package com.ixrato.matrixgo.ui.tasks.create;

import androidx.lifecycle.Observer;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.binding.TaskFormBinding;

public final class FabVisibilityObserver implements Observer<Boolean> {

    public final TaskFormBinding binding;

    public FabVisibilityObserver(TaskFormBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onChanged(Boolean show) {
        if (show == null) {
            return;
        }

        FloatingActionButton fab = binding.fab;
        if (show) {
            fab.show();
        } else {
            fab.hide();
        }
    }

}
