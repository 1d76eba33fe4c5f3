package sections;

import com.chad.library.adapter.base.entity.SectionEntity;

import model.task.TaskType;

/**
 * A row of the task type list: a group header, or a task type that may be the selected one.
 */
public final class TaskTypeListItem extends SectionEntity<TaskType> {
    public final boolean selected;

    public TaskTypeListItem(String header) {
        super(true, header);
        this.selected = false;
    }

    public TaskTypeListItem(TaskType taskType, boolean selected) {
        super(taskType);
        this.selected = selected;
    }
}
