/*
 * Handles the Reload button on the detail screen's error panel, and each click starts the task
 * fetch again through the activity's view model.
 */
package com.ixrato.matrixgo.ui.tasks.details;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final TaskDetailActivity activity;

    public RetryClickListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.viewModel.fetchTask();
    }
}
