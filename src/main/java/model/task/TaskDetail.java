/*
 * Carries a task's fields between screens through a Parcel, using a hand-written writer and reader
 * that must stay in step field by field. Null dates travel as -1, booleans as 1 or 0, the
 * checklist answer as its enum name, and nested objects through their own parcelable creators.
 */
package model.task;

import android.os.Parcel;
import android.os.Parcelable;

import app.user.UserSummary;

import java.util.ArrayList;
import java.util.Date;

import search.SearchEntity;

/**
 * One task as the server returns it, handed to the editor as a parcel.
 */
public final class TaskDetail implements Parcelable {
    public static final Creator<TaskDetail> CREATOR = new Creator<TaskDetail>() {
        @Override
        public TaskDetail createFromParcel(Parcel in) {
            return new TaskDetail(in);
        }

        @Override
        public TaskDetail[] newArray(int size) {
            return new TaskDetail[size];
        }
    };

    /**
     * The editor falls back to Unknown when no answer is set.
     */
    public enum ChecklistAnswer {
        Unknown, No, Yes
    }

    public int taskId;
    public String name;
    public String description;
    public String priority;
    public Date dueOn;
    public Date startedOn;
    public Date completedOn;
    public boolean isComplete;
    public boolean isChecklistItem;
    public boolean isService;
    public ChecklistAnswer checklistItemAnswer;
    public TaskType taskType;
    public UserSummary assignee;
    public ArrayList<SearchEntity> attachments;
    public ArrayList<String> editPermissions;

    /**
     * Must read each value in the same order as writeToParcel writes it.
     */
    public TaskDetail(Parcel in) {
        taskId = in.readInt();
        name = in.readString();
        description = in.readString();
        priority = in.readString();
        long due = in.readLong();
        // -1 marks a missing date, so a null written by writeToParcel comes back as null.
        dueOn = due == -1 ? null : new Date(due);
        long started = in.readLong();
        startedOn = started == -1 ? null : new Date(started);
        long completed = in.readLong();
        completedOn = completed == -1 ? null : new Date(completed);
        isComplete = in.readInt() != 0;
        isChecklistItem = in.readInt() != 0;
        isService = in.readInt() != 0;
        String answer = in.readString();
        // valueOf needs the exact enum name and throws on any other string; a null answer stays
        // null.
        checklistItemAnswer = answer == null ? null : ChecklistAnswer.valueOf(answer);
        // Each nested parcelable is read with its own class's loader.
        taskType = in.readParcelable(TaskType.class.getClassLoader());
        assignee = in.readParcelable(UserSummary.class.getClassLoader());
        // SearchEntity's creator matches writeTypedList, and a list written as null comes back
        // null.
        attachments = in.createTypedArrayList(SearchEntity.CREATOR);
        editPermissions = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(priority);
        // Dates are written as epoch milliseconds, with -1 standing for null.
        dest.writeLong(dueOn == null ? -1 : dueOn.getTime());
        dest.writeLong(startedOn == null ? -1 : startedOn.getTime());
        dest.writeLong(completedOn == null ? -1 : completedOn.getTime());
        dest.writeInt(isComplete ? 1 : 0);
        dest.writeInt(isChecklistItem ? 1 : 0);
        dest.writeInt(isService ? 1 : 0);
        // The enum is written by name rather than ordinal, so valueOf on the reading side can
        // rebuild it.
        dest.writeString(checklistItemAnswer == null ? null : checklistItemAnswer.name());
        dest.writeParcelable(taskType, flags);
        dest.writeParcelable(assignee, flags);
        dest.writeTypedList(attachments);
        dest.writeStringList(editPermissions);
    }
}
