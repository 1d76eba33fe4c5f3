package app.tasks;

import android.util.Log;

import com.ixrato.matrixgo.ui.tasks.create.TaskEditorViewModel;

import network.ApiCallback;
import api.ApiError;
import w4.o_2;

public final class TaskSaveCallback extends ApiCallback<Void> {
    public final TaskEditorViewModel.TaskSaveHandler editor;
    /**
     * The listener goes to the base class; results are reported to editor, which may be the same
     * handler.
     */
    public TaskSaveCallback(TaskEditorViewModel.TaskSaveHandler listener, TaskEditorViewModel.TaskSaveHandler editor){
        super(listener);
        this.editor = editor;
    }

    @Override
    public final void onSuccess(o_2<Void> response) {
        // Success sets taskSaved to true before logging.
        editor.this$0.taskSaved.i(Boolean.TRUE);
        Log.i("TaskEditorActivity", "Task saved successfully");
    }

    @Override
    public final void onApiError(o_2<Void> response, ApiError apiError) {
        // Non-200 responses report only the status code, not apiError's details.
        String error = "HTTP response code is non-200: it is: " + response.a.k;
        editor.onError(error);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        editor.onError("Network error");
    }
}
