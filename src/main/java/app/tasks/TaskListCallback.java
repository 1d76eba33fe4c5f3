/*
 * Receives a loaded list of tasks, or error text through ErrorListener.
 */
package app.tasks;

import java.util.ArrayList;

import network.ErrorListener;
import model.task.Task;

public interface TaskListCallback extends ErrorListener {
    void onTasksLoaded(ArrayList<Task> tasks);
}
