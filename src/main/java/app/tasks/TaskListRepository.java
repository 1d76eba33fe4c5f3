/*
 * Loads a page of tasks through the TASKS api action, optionally filtered by a parent entity. It
 * hands the tasks or an error string to a TaskListCallback. The request is enqueued, so results
 * arrive later through the anonymous ApiCallback. That callback also stores the next page URL.
 */
package app.tasks;

import android.app.Application;

import java.util.Map;

import model.task.TaskListResponse;
import network.ApiCallback;
import api.ActionType;
import api.ApiAction;
import api.ApiError;
import net.ApiResponse;
import api.ApiContext;

public final class TaskListRepository extends ApiContext {
    /**
     * Replaced on each successful load that has a body; left unchanged on errors and failures.
     */
    public String nextPageUrl;

    public final void loadTasks(TaskListCallback callback,
                          boolean isFirstPage, Map<String, Object> parentEntity) {
        ApiAction action = actions.find(ActionType.TASKS);
        // Without a TASKS action no request is sent, and the callback gets the error at once.
        if(action == null){
            callback.onError("Api action not found");
            return;
        }
        String url = action.getUrl("getTasksList");
        String baseUrl = action.getKey();
        String oauthToken = credentials.getToken();
        String entityType = parentEntity != null ? (String) parentEntity.get("entityType") : null;
        // entityId comes out of the untyped map as a Double, so 42.0 becomes 42. With no parent
        // entity, both filters are null.
        Integer entityId = parentEntity != null ? ((Double)parentEntity.get("entityId")).intValue() : null;
        service.fetchTasks(
                url, baseUrl, oauthToken, isFirstPage, null, entityType, entityId)
                .enqueue(new ApiCallback<TaskListResponse>(callback) {
                    @Override
                    public final void onResponse(ApiResponse<TaskListResponse> response) {
                        TaskListResponse data = response.body;
                        // A success with an empty body reports "Bad Response" and leaves
                        // nextPageUrl untouched.
                        if (data == null){
                            callback.onError("Bad Response");
                            return;
                        }
                        nextPageUrl = data.urls.nextPage;
                        callback.onTasksLoaded(data.tasks);
                    }

                    @Override
                    public final void onErrorResponse(ApiResponse<TaskListResponse> response, ApiError apiError) {
                        callback.onError( String.format("Bad Response: %s", apiError.friendlyErrorMessage));
                    }

                    @Override
                    public final void onFailure(Throwable throwable) {
                        callback.onError("Network error");
                    }

                });
    }

    public TaskListRepository(Application application) {
        super(application);
    }
}
