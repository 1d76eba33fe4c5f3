/*
 * Receives a click on a task row in the tasks list.
 */
package app.task;

import model.task.Task;

public interface TaskHandler {
    void onTaskClick(Task task);
}
