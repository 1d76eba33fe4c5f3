/*
 * Keeps the task list of one case and pages through it with TaskListRepository, acting as that
 * repository's callback. reload starts from the first page. loadMore asks for the next page only
 * while no load runs and the repository holds a next-page URL. Each reply either replaces or
 * extends the list depending on firstPage, and sets the message shown under it. The signed-in user
 * is fetched on reload while still unknown and kept for new tasks.
 */
package app.tasks;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.session.SessionViewModel;
import app.user.UserSummary;

import java.util.ArrayList;
import java.util.Map;

import model.task.Task;

import network.ErrorListener;

/**
 * The tasks of one case, page after page, and the signed-in user who becomes a new task's assignee.
 */
public final class TaskListState extends SessionViewModel implements TaskListCallback {
    public final TaskListRepository repository;
    public final Map<String, Object> parentEntity;
    public final MutableLiveData<ArrayList<Task>> tasks = new MutableLiveData<>();
    public final MutableLiveData<String> message = new MutableLiveData<>();
    public UserSummary currentUser;
    public boolean loading;
    /**
     * Set by each load so the reply knows whether to replace or append, and reused after a
     * credentials refresh to repeat the same kind of load.
     */
    public boolean firstPage;

    public TaskListState(Application application, Map<String, Object> parentEntity) {
        super(application, new TaskListRepository(application));
        repository = (TaskListRepository) repositories[0];
        this.parentEntity = parentEntity;
    }

    @Override
    public void onCredentialsRefreshed() {
        // A refreshed token repeats the last kind of load, first page or next page.
        load(firstPage);
    }

    public void reload() {
        message.setValue("Loading tasks...");
        load(true);
        if (currentUser == null) {
            loadCurrentUser();
        }
    }

    public void loadMore() {
        if (!loading && repository.nextPageUrl != null) {
            load(false);
        }
    }

    private void load(boolean isFirstPage) {
        loading = true;
        firstPage = isFirstPage;
        repository.loadTasks(this, isFirstPage, parentEntity);
    }

    @Override
    public void onTasksLoaded(ArrayList<Task> page) {
        loading = false;
        ArrayList<Task> all = new ArrayList<>();
        // Example: with 20 tasks shown and firstPage false, a page of 20 gives 40; on a first page
        // the old list is dropped and only the 20 remain.
        if (!firstPage && tasks.getValue() != null) {
            all.addAll(tasks.getValue());
        }
        if (page != null) {
            all.addAll(page);
        }
        tasks.setValue(all);
        // null hides the message view in TasksFragment.
        message.setValue(all.isEmpty() ? "There are no tasks for this case." : null);
    }

    @Override
    public void onError(String error) {
        loading = false;
        message.setValue("Unable to load tasks at this time, try again later.");
    }

    @Override
    public void onSessionExpired() {
        loading = false;
        sessionExpired.setValue(true);
    }

    private void loadCurrentUser() {
        // Errors are ignored; currentUser stays null, and the next reload tries again.
        repository.loadCurrentUser(ErrorListener.IGNORED, entry -> {
            if (entry != null) {
                currentUser = entry.userInfo;
            }
        });
    }

    public static final class Factory extends ViewModelProvider.AndroidViewModelFactory {
        public final Application application;
        public final Map<String, Object> parentEntity;

        public Factory(Application application, Map<String, Object> parentEntity) {
            super(application);
            this.application = application;
            this.parentEntity = parentEntity;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Unchecked cast: whatever class is requested receives a TaskListState.
            return (T) new TaskListState(application, parentEntity);
        }
    }
}
