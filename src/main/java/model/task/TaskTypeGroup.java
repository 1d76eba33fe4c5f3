package model.task;

import java.util.ArrayList;

/**
 * Pairs a group name with its task types. The list reference is kept as given, so later changes to
 * it show through.
 */
public final class TaskTypeGroup {
    public final String groupName;
    public final ArrayList<TaskType> taskTypes;

    public TaskTypeGroup(String groupName, ArrayList<TaskType> taskTypes) {
        this.groupName = groupName;
        this.taskTypes = taskTypes;
    }
}
