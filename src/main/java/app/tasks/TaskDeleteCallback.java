/*
 * Reports the result of a task delete request to the editor's view model. Success sets
 * deleteSucceeded to true. The two known error keys fill in the error title and message and set a
 * matching taskError value. Any other error response, or a network failure, goes to editor.onError
 * as text.
 */
package app.tasks;

import com.ixrato.matrixgo.ui.tasks.create.TaskEditorViewModel;

import network.ApiCallback;
import api.ApiError;
import net.ApiResponse;

public final class TaskDeleteCallback extends ApiCallback<Void> {
    /**
     * Holds owner, the view model that success and known errors update directly, and onError,
     * which gets the text for other outcomes.
     */
    public final TaskEditorViewModel.TaskDeleteHandler editor;
    /**
     * The listener goes to the base class; results are reported to editor.
     */
    public TaskDeleteCallback(TaskEditorViewModel.TaskDeleteHandler listener, TaskEditorViewModel.TaskDeleteHandler editor){
        super(listener);
        this.editor = editor;
    }

    @Override
    public final void onResponse(ApiResponse<Void> response) {
        editor.owner.deleteSucceeded.setValue(Boolean.TRUE);
    }

    @Override
    public final void onErrorResponse(ApiResponse<Void> response, ApiError err) {
      TaskEditorViewModel viewModel = editor.owner;
      // Title and message are set before taskError changes, so they are already in place when it
      // does.
      if(err.errorKey.equals("UnauthorizedTaskDeletion")){
          // Only the permission case also turns canDelete off.
          viewModel.canDelete.setValue(Boolean.FALSE);
          viewModel.errorTitle = err.displayName;
          viewModel.errorMessage = err.friendlyErrorMessage;
          viewModel.taskError.setValue(TaskEditorViewModel.TaskErrorType.PERMISSION_DENIED);

      } else if(err.errorKey.equals("TaskNotFound")){
          viewModel.errorTitle = err.displayName;
          viewModel.errorMessage = err.friendlyErrorMessage;
          viewModel.taskError.setValue(TaskEditorViewModel.TaskErrorType.TASK_NOT_FOUND);
      } else
          editor.onError(String.format(
                  "Error: %s\n%s",
                  err.displayName,
                  err.friendlyErrorMessage));

    }

    @Override
    public final void onFailure(Throwable throwable) {
        editor.onError("Network error");
    }
}
