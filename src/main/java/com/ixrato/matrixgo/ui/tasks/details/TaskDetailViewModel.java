/*
 * Fetches one task's details by id and exposes the state as LiveData for task, loading and
 * loadError. fetchTask clears the error flag, raises loading and enqueues the request. Its
 * listener reports session expiry, or on failure sets the error flag and clears loading.
 * loadIfNeeded guards the first fetch, and taskChanged carries an edit flag for the activity.
 */
package com.ixrato.matrixgo.ui.tasks.details;

import app.session.SessionViewModel;
import app.tasks.TaskDetailRepository;
import model.task.TaskDetail;

import api.ActionType;
import api.ApiAction;
import api.ApiContext;
import network.ErrorListener;
import app.callback.OwnerCallback;
import app.callback.ResponseCallback;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class TaskDetailViewModel extends SessionViewModel {

    public final TaskDetailRepository taskApi;
    public final int taskId;

    public final MutableLiveData<TaskDetail> task = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadError = new MutableLiveData<>();

    /**
     * This is set on the first loadIfNeeded call, so a recreated activity does not start another
     * fetch.
     */
    public boolean loadStarted = false;
    /**
     * The detail screen sets this after a successful edit and reads it when the user leaves with
     * Up.
     */
    public boolean taskChanged = false;

    public TaskDetailViewModel(Application application, Integer taskId) {
        super(application, new TaskDetailRepository(application));
        this.taskId = taskId;
        // Assumes repositories[0] holds the TaskDetailRepository that was handed to super.
        this.taskApi = (TaskDetailRepository) repositories[0];
    }

    @Override
    public void onCredentialsRefreshed() {
        // The fetch is retried after a credential refresh whatever loadStarted says.
        fetchTask();
    }

    public void fetchTask() {
        // The error flag is reset before loading turns true. The activity's loading observer then
        // shows the loading panel in place of any earlier retry prompt.
        loadError.setValue(Boolean.FALSE);
        loading.setValue(Boolean.TRUE);

        ErrorListener errorListener = new DetailCallback(this) {
            @Override
            public void onSessionExpired() {
                sessionExpired.setValue(true);
            }

            @Override
            public void onError(String message) {
                // Any failure, including a missing action, raises loadError and clears loading, so
                // the retry panel replaces the loading panel.
                Log.e("TaskDetailActivity", "Call failed because: ".concat(message));
                loadError.setValue(true);
                loading.setValue(false);
            }
        };

        ApiContext apiContext = this.taskApi;
        ApiAction action = apiContext.actions.find(ActionType.TASKS);
        if (action == null) {
            errorListener.onError("Api action not found");
        } else {
            String url = action.getUrl("getTask");
            String baseUrl = action.getKey();
            String token = apiContext.credentials.getToken();
            apiContext.service
                    .getTask(url, baseUrl, token, taskId)
                    .enqueue(new ResponseCallback(errorListener, errorListener, 12));
        }
    }

    public abstract static class DetailCallback extends OwnerCallback<TaskDetailViewModel> {
        public DetailCallback(TaskDetailViewModel owner) {
            super(owner);
        }
    }

    /**
     * This is a one-time call. The flag stays set even when the method returns early because a
     * task is already held or a fetch is in progress.
     */
    public void loadIfNeeded() {
        if (loadStarted) {
            return;
        }

        loadStarted = true;

        if (task.getValue() != null) {
            return;
        }

        Boolean loadingValue = loading.getValue();
        if (loadingValue != null && loadingValue) {
            return;
        }

        fetchTask();
    }

    /**
     * @noinspection unchecked
     */
    public static final class TaskDetailViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

        public final Application application;
        public final Integer taskId;

        public TaskDetailViewModelFactory(Application application, Integer taskId) {
            super(application);
            this.application = application;
            this.taskId = taskId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T)new TaskDetailViewModel(application, taskId);
        }
    }
}
