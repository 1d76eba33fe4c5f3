/*
 * Acts only when loading turns true, hiding the edit button and showing the loading text in the
 * panel. False is ignored because the task observer and the error observer each replace the
 * loading panel themselves.
 */
package com.ixrato.matrixgo.ui.tasks.details;

import androidx.lifecycle.Observer;

import app.binding.TaskDetailBindingBase;

import app.state.EmptyState;

public final class TaskDetailLoadingObserver implements Observer<Boolean> {
    public final TaskDetailBindingBase binding;
    public final EmptyState detailState;

    public TaskDetailLoadingObserver(
            TaskDetailBindingBase binding,
            EmptyState detailState) {
        this.binding = binding;
        this.detailState = detailState;
    }

    @Override
    public void onChanged(Boolean loading) {
        if (loading != null && loading) {
            binding.floatingButton.hide();
            detailState.showLoading("Loading details...");
        }
    }
}
