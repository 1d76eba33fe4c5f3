/*
 * Mutable data holder for one task, filled from outside through its public fields with no
 * validation. toString lists every field on its own line for readable output.
 */
package model.task;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Task {
    public boolean canComplete;
    public String description;
    public Date dueDate;
    public boolean isChecklistItem;
    public boolean isComplete;
    public boolean isRead;
    public boolean isService;
    public String name;
    public String priority;
    public String relatedEntityDisplay;
    public int taskId;

    /**
     * A new SimpleDateFormat is built on each call in US locale and the default time zone. The
     * pattern puts month, day and four-digit year before the time. The other fields print through
     * string concatenation, so a null string shows as "null".
     */
    @Override
    public final String toString() {
        // A null dueDate prints as an empty string; the hour is on the 24-hour clock.
        return "taskId: " + this.taskId
                + "\nrelatedEntityDisplay: " + this.relatedEntityDisplay
                + "\npriority: " + this.priority
                + "\nname:" + this.name
                + "\nisService: " + this.isService
                + "\nisRead: " + this.isRead
                + "\nisComplete: " + this.isComplete
                + "\nisChecklistItem: " + this.isChecklistItem
                + "\ndueDate: " + (this.dueDate == null ? "" : new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.US).format(this.dueDate))
                + "\ndescription: " + this.description
                + "\ncanComplete: " + this.canComplete;
    }
}
