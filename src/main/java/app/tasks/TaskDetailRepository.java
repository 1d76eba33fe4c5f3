/*
 * Builds an ApiContext from the Application and adds no members of its own.
 */
package app.tasks;

import android.app.Application;

import api.ApiContext;

public final class TaskDetailRepository extends ApiContext {
    public TaskDetailRepository(Application application) {
        super(application);
    }
}
