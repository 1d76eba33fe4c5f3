/*
 * Immutable request body for creating a task. Everything is set once in the constructor and kept
 * in private final fields with no accessors.
 */
package model.task;

import java.util.Date;

public final class TaskCreateRequest {
    private final int assignedToUserId;
    /**
     * The constructor sets completedOn to null on every path, so a create request never carries a
     * completion time.
     */
    private final Date completedOn;
    private final String description;
    /**
     * The boxed ids and all reference fields may be null. assignedToUserId is a primitive int, so
     * an assignee value is always present.
     */
    private final Integer entityId;
    private final String entityType;
    private final String name;
    private final String priority;
    private final Date dueOn;
    private final Date startedOn;
    private final Integer taskTypeId;

    public TaskCreateRequest(Integer taskTypeId, String name, int assignedToUserId, String priority, Date dueOn, Date startedOn, String description, String entityType, Integer entityId) {
        this.taskTypeId = taskTypeId;
        this.name = name;
        this.assignedToUserId = assignedToUserId;
        this.priority = priority;
        this.dueOn = dueOn;
        this.startedOn = startedOn;
        this.completedOn = null;
        this.description = description;
        this.entityType = entityType;
        this.entityId = entityId;
    }
}
