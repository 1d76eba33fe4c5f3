/*
 * Immutable request body for changing an existing task. taskId is a primitive and always present.
 * Every other field is a reference that may be null, including the boxed type and assignee ids.
 * Unlike a create request, the caller supplies completedOn, and a checklist answer can ride along
 * with the update.
 */
package model.task;

import java.util.Date;

public final class TaskUpdateRequest {
    /**
     * Answer for a checklist item, passed straight from the constructor. It may be null when the
     * update carries none.
     */
    private final TaskDetail.ChecklistAnswer checklistItemAnswer;
    private final Date completedOn;
    private final String description;
    private final Date dueOn;
    private final String name;
    private final Integer taskTypeId;
    private final Integer assignedToUserId;
    private final Date startedOn;
    private final String priority;
    private final int taskId;

    public TaskUpdateRequest(Integer taskTypeId, int taskId, String name, Integer assignedToUserId, String priority, Date dueOn, Date startedOn, Date completedOn, String description, TaskDetail.ChecklistAnswer checklistItemAnswer) {
        this.taskTypeId = taskTypeId;
        this.taskId = taskId;
        this.name = name;
        this.assignedToUserId = assignedToUserId;
        this.priority = priority;
        this.dueOn = dueOn;
        this.startedOn = startedOn;
        this.completedOn = completedOn;
        this.description = description;
        this.checklistItemAnswer = checklistItemAnswer;
    }
}
