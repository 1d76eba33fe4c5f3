/*
 * Closes the task editor when the error dialog is dismissed, returning RESULT_OK with didDelete
 * set to true; the editor attaches it only for a task-not-found error.
 */
package com.ixrato.matrixgo.ui.tasks.create;

import android.app.Activity;

import dialogs.SaveFailedDialog;

public final class DeleteDismissListener implements SaveFailedDialog.SaveFailedDismissListener {

    public final TaskEditorActivity editor;

    public DeleteDismissListener(TaskEditorActivity taskEditorActivity) {
        this.editor = taskEditorActivity;
    }

    @Override
    public final void onDismiss() {
        TaskEditorActivity activity = editor;
        activity.finishWithToken(Activity.RESULT_OK, activity.getIntent().putExtra("didDelete", true));
        activity.finish();
    }
}
