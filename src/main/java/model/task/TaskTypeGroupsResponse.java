package model.task;

import java.util.ArrayList;

/**
 * Top-level holder for the list of task type groups, set from outside.
 */
public final class TaskTypeGroupsResponse {
    public ArrayList<TaskTypeGroup> taskTypeGroups;
}
