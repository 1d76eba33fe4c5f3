/*
 * Holds the task type list for the selection screen and requests it from the tasks API.
 * loadTaskTypes finds the tasks action on the repository, builds the URL, key and token, and
 * enqueues the call with one listener that handles session expiry and errors. buildRows turns
 * groups into section rows and is reused by the search filter. The factory carries the
 * application, the preselected type and the shared EmptyState into the constructor.
 */
package com.ixrato.matrixgo.ui.tasks.create.type;

import app.session.SessionViewModel;
import app.tasks.TaskTypeRepository;
import model.task.TaskType;
import model.task.TaskTypeGroup;

import sections.TaskTypeListItem;
import api.ActionType;
import api.ApiAction;
import api.ApiContext;
import app.state.EmptyState;
import network.ErrorListener;
import app.callback.OwnerCallback;
import app.callback.ResponseCallback;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

public final class TaskTypeViewModel extends SessionViewModel {

    public final EmptyState screenState;
    public final TaskTypeRepository taskTypeRepository;
    /**
     * This is null until rows are first set, and loadTaskTypes takes a non-null value as the sign
     * that no request is needed.
     */
    public final MutableLiveData<ArrayList<TaskTypeListItem>> items = new MutableLiveData<>();
    public final TaskType preselected;

    /**
     * The search listener reads its unfiltered groups from here and does nothing while this is
     * null.
     */
    public ArrayList<TaskTypeGroup> groups;
    /**
     * The search box state is kept here so it survives activity recreation. It starts collapsed
     * with no query.
     */
    public boolean searchCollapsed = true;
    public String query = null;

    public TaskTypeViewModel(Application application, TaskType preselected, EmptyState screenState) {
        super(application, new TaskTypeRepository(application));
        this.screenState = screenState;
        // Assumes repositories[0] holds the TaskTypeRepository that was handed to super.
        this.taskTypeRepository = (TaskTypeRepository) repositories[0];
        this.preselected = preselected;
    }

    @Override
    public void onCredentialsRefreshed() {
        // The load is retried after a credential refresh, but it still returns early if rows
        // already exist.
        loadTaskTypes();
    }

    public void loadTaskTypes() {
        // When rows are already present, for example after rotation, no request is sent, so the
        // list and any active filter are kept.
        if (items.getValue() != null) {
            return;
        }

        screenState.showLoading(null);

        ErrorListener errorListener = new TypesCallback(this) {
            @Override
            public void onSessionExpired() {
                // Session expiry is posted to the inherited sessionExpired LiveData instead of
                // being shown as an error.
                sessionExpired.setValue(true);
            }

            @Override
            public void onError(String message) {
                // Failures, including a missing API action, are logged and shown in the panel.
                Log.e("TaskTypeSelection", "Cannot get task names because ".concat(message));
                screenState.setError(message);
            }
        };

        ApiContext apiContext = this.taskTypeRepository;
        ApiAction action = apiContext.actions.find(ActionType.TASKS);
        if (action == null) {
            errorListener.onError("Api action not found");
        } else {
            // The endpoint URL and key come from the tasks action, and the token comes from the
            // repository's current credentials.
            String url = action.getUrl("getTaskTypes");
            String baseUrl = action.getKey();
            String token = apiContext.credentials.getToken();
            apiContext.service
                    .getTaskTypes(url, baseUrl, token)
                    .enqueue(new ResponseCallback(errorListener, errorListener, 14));
        }
    }

    public abstract static class TypesCallback extends OwnerCallback<TaskTypeViewModel> {
        public TypesCallback(TaskTypeViewModel owner) {
            super(owner);
        }
    }

    /**
     * Flattens groups into a header row followed by one row per type, marking a row selected when
     * its typeId equals the preselected one. For example, group A with ids 1 and 2 and group B
     * with id 3, preselecting id 2, gives five rows: A, 1, 2 (selected), B, 3. A null preselection
     * selects nothing, and an empty groups list gives an empty list.
     */
    public static ArrayList<TaskTypeListItem> buildRows(ArrayList<TaskTypeGroup> groups, TaskType preselected) {
        ArrayList<TaskTypeListItem> rows = new ArrayList<>();

        for (TaskTypeGroup group : groups) {
            rows.add(new TaskTypeListItem(group.groupName));

            for (TaskType taskType : group.taskTypes) {
                boolean selected = preselected != null && preselected.typeId == taskType.typeId;
                rows.add(new TaskTypeListItem(taskType, selected));
            }
        }

        return rows;
    }

    /**
     * @noinspection unchecked
     */
    public static final class TaskTypeViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

        public final Application application;
        public final EmptyState screenState;
        public final TaskType preselected;

        public TaskTypeViewModelFactory(
                Application application,
                TaskType preselected,
                EmptyState screenState) {
            super(application);
            this.application = application;
            this.screenState = screenState;
            this.preselected = preselected;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new TaskTypeViewModel(application, preselected, screenState);
        }
    }
}
