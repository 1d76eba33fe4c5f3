/*
 * Holds the fixed, read-only list of task priority labels and builds an ApiContext from the
 * Application.
 */
package app.tasks;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import api.ApiContext;

public final class TaskRepository extends ApiContext {
    /**
     * Index 0 is "None" and index 3 is "High".
     */
    public static final List<String> priorities =
            Collections.unmodifiableList(
                    Arrays.asList("None", "Low", "Normal", "High")
            );
    public TaskRepository(Application application) {
        super(application);
    }

}
