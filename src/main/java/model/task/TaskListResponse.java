package model.task;

import com.ixrato.matrixgo.api.calendar.PageUrls;

import java.util.ArrayList;

/**
 * One page of tasks with its page size and page URLs, all set from outside.
 */
public final class TaskListResponse {
    public int pageSize;
    public ArrayList<Task> tasks;
    public PageUrls urls;
}
