package app.tasks;

import android.app.Application;

import api.ApiContext;

/**
 * Holds no state or methods of its own beyond ApiContext.
 */
public final class TaskDialogViewModel extends ApiContext {
    public TaskDialogViewModel(Application application) {
        super(application);
    }
}
