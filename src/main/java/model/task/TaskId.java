package model.task;

/**
 * Holds one task id in an immutable private field.
 */
public final class TaskId {
    private final int taskId;

    public TaskId(int taskId) {
        this.taskId = taskId;
    }
}
