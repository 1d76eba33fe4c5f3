/*
 * Reports the result of a task save request to the editor. Error responses and network failures
 * reach editor.onError as text.
 */
package app.tasks;

import android.util.Log;

import com.ixrato.matrixgo.ui.tasks.create.TaskEditorViewModel;

import network.ApiCallback;
import api.ApiError;
import net.ApiResponse;

public final class TaskSaveCallback extends ApiCallback<Void> {
    public final TaskEditorViewModel.TaskSaveHandler editor;
    /**
     * The listener goes to the base class, while editor gets the results.
     */
    public TaskSaveCallback(TaskEditorViewModel.TaskSaveHandler listener, TaskEditorViewModel.TaskSaveHandler editor){
        super(listener);
        this.editor = editor;
    }

    @Override
    public final void onResponse(ApiResponse<Void> response) {
        // Success sets saveSucceeded to true before logging.
        editor.owner.saveSucceeded.setValue(Boolean.TRUE);
        Log.i("TaskEditorActivity", "Task saved successfully");
    }

    @Override
    public final void onErrorResponse(ApiResponse<Void> response, ApiError apiError) {
        // Only the HTTP status code goes into the text, e.g. 500 gives "HTTP response code is
        // non-200: it is: 500".
        String error = "HTTP response code is non-200: it is: " + response.httpResponse.code();
        editor.onError(error);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        editor.onError("Network error");
    }
}
