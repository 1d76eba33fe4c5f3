/*
 * Builds an ApiContext from the Application and adds no members.
 */
package app.tasks;

import android.app.Application;

import api.ApiContext;

public final class TaskTypeRepository extends ApiContext {
    public TaskTypeRepository(Application application) {
        super(application);
    }
}
