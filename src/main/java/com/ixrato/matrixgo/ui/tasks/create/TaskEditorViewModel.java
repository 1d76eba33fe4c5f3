/*
 * Backs the task form in two modes, chosen by which constructor runs. Edit mode starts from a
 * TaskDetail and derives each field's enabled flag from its permission list. Create mode starts
 * empty, with every field enabled, for a given assignee and related entity. Text, dates and the
 * completed flag live in LiveData that the form observes, while the chip listeners write priority
 * and checklistAnswer straight into plain fields. save() and delete() look up the TASKS API
 * action, build a request from the current state and enqueue it with a handler that fills
 * errorTitle and errorMessage on failure. On session expiry the handler stores the call as retry,
 * and onCredentialsRefreshed runs it once.
 */
package com.ixrato.matrixgo.ui.tasks.create;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import api.ActionType;
import api.ApiAction;

import app.session.SessionViewModel;
import app.tasks.TaskDeleteCallback;
import app.tasks.TaskRepository;
import app.tasks.TaskSaveCallback;
import app.user.UserSummary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import model.task.TaskCreateRequest;
import model.task.TaskDetail;
import model.task.TaskId;
import model.task.TaskType;
import model.task.TaskUpdateRequest;

import network.ErrorListener;

import search.SearchEntity;

/**
 * The task form: creates a task for an assignee and case, or edits and deletes an existing one.
 * In edit mode each field is editable only when the task's editPermissions name it.
 */
public final class TaskEditorViewModel extends SessionViewModel {

    public enum TaskErrorType {
        PERMISSION_DENIED, TASK_NOT_FOUND
    }

    public final TaskRepository repository;
    public final TaskDetail taskDetail;
    public final String entityName;
    public final UserSummary assignee;
    /**
     * Entries name server fields such as "Name", "Description" or "CompletedOn". Never null: it is
     * empty in create mode and when the detail has no list.
     */
    public final ArrayList<String> editPermissions;

    /**
     * Written by the priority chips as "High", "Normal", "Low" or "None", and read when save
     * builds its request.
     */
    public String priority;
    public TaskDetail.ChecklistAnswer checklistAnswer;
    public TaskType taskType;
    /**
     * In edit mode this is the first attachment of the task or null; in create mode it is the
     * entity passed in.
     */
    public SearchEntity relatedEntity;
    public Date startDate;
    public Date dueDate;
    public boolean readOnlyAcknowledged;
    /**
     * The handlers set errorTitle and errorMessage just before raising the failure flag, so an
     * observer of that flag can read both.
     */
    public String errorTitle;
    public String errorMessage;
    /**
     * The save or delete call to rerun after the session is renewed; null when nothing is pending.
     */
    public Runnable retry;

    /**
     * Computed once in the constructor and never changed afterwards; in create mode every flag
     * ends up true.
     */
    public final boolean nameEnabled;
    public final boolean notesEnabled;
    public final boolean priorityEnabled;
    public final boolean startDateEnabled;
    public final boolean dueOnEnabled;
    public final boolean taskTypeEnabled;
    public final boolean completedEnabled;
    public final boolean checklistAnswerEnabled;
    public final boolean relatedEntityEnabled;

    public final MutableLiveData<String> name = new MutableLiveData<>();
    public final MutableLiveData<String> notes = new MutableLiveData<>();
    public final MutableLiveData<Boolean> completed = new MutableLiveData<>();
    public final MutableLiveData<String> assigneeName = new MutableLiveData<>();
    public final MutableLiveData<String> taskTypeName = new MutableLiveData<>();
    public final MutableLiveData<String> startDateText = new MutableLiveData<>();
    public final MutableLiveData<String> dueDateText = new MutableLiveData<>();
    public final MutableLiveData<String> relatedEntityName = new MutableLiveData<>();
    public final MutableLiveData<Boolean> canDelete = new MutableLiveData<>();
    public final MutableLiveData<Boolean> fabVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> saveSucceeded = new MutableLiveData<>();
    public final MutableLiveData<Boolean> saveFailed = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deleteSucceeded = new MutableLiveData<>();
    public final MutableLiveData<TaskErrorType> taskError = new MutableLiveData<>();

    public TaskEditorViewModel(Application application, TaskDetail detail, String entityName) {
        super(application, new TaskRepository(application));
        // The cast expects repositories[0] to be the TaskRepository given to super just above; it
        // supplies the actions, credentials and HTTP service used by save and delete.
        repository = (TaskRepository) repositories[0];
        this.taskDetail = detail;
        this.entityName = entityName;
        assignee = detail.assignee;
        // A null permission list becomes empty, so every contains check below is false and the
        // whole form is read-only.
        editPermissions = detail.editPermissions != null ? detail.editPermissions : new ArrayList<>();
        // A task without priority or checklist answer starts at "None" and Unknown, the same
        // values create mode uses.
        priority = detail.priority != null ? detail.priority : "None";
        checklistAnswer = detail.checklistItemAnswer != null ? detail.checklistItemAnswer : TaskDetail.ChecklistAnswer.Unknown;
        taskType = detail.taskType;
        // Only the first attachment is kept; a null or empty list leaves no related entity.
        relatedEntity = detail.attachments == null || detail.attachments.isEmpty() ? null : detail.attachments.get(0);
        startDate = detail.startedOn;
        dueDate = detail.dueOn;
        name.setValue(detail.name);
        notes.setValue(detail.description);
        completed.setValue(detail.isComplete);
        // Permission names do not always match field names: notes are gated by "Description" and
        // the completed checkbox by "CompletedOn".
        nameEnabled = editPermissions.contains("Name");
        notesEnabled = editPermissions.contains("Description");
        priorityEnabled = editPermissions.contains("Priority");
        startDateEnabled = editPermissions.contains("StartedOn");
        dueOnEnabled = editPermissions.contains("DueOn");
        taskTypeEnabled = editPermissions.contains("TaskType");
        completedEnabled = editPermissions.contains("CompletedOn");
        checklistAnswerEnabled = editPermissions.contains("ChecklistItemAnswer");
        // The related entity of an existing task is never editable.
        relatedEntityEnabled = false;
        showFields();
    }

    /**
     * Create mode: taskDetail stays null, which is what isEditMode tests. save dereferences the
     * assignee here, so it must be non-null.
     */
    public TaskEditorViewModel(Application application, UserSummary assignee, SearchEntity relatedEntity) {
        super(application, new TaskRepository(application));
        repository = (TaskRepository) repositories[0];
        this.taskDetail = null;
        this.entityName = "Task";
        this.assignee = assignee;
        this.relatedEntity = relatedEntity;
        editPermissions = new ArrayList<>();
        priority = "None";
        checklistAnswer = TaskDetail.ChecklistAnswer.Unknown;
        completed.setValue(false);
        nameEnabled = true;
        notesEnabled = true;
        priorityEnabled = true;
        startDateEnabled = true;
        dueOnEnabled = true;
        taskTypeEnabled = true;
        completedEnabled = true;
        checklistAnswerEnabled = true;
        // Always true here, since taskDetail was just set to null.
        relatedEntityEnabled = canChangeRelatedEntity();
        showFields();
    }

    /**
     * Pushes the starting state into the display LiveData. Both constructors call it last, so
     * every field it reads is already set. A missing task type shows as an empty string, while a
     * missing assignee or related entity shows as null.
     */
    private void showFields() {
        assigneeName.setValue(assignee != null ? assignee.informalDisplayName : null);
        taskTypeName.setValue(taskType != null ? taskType.fullDisplayName : "");
        relatedEntityName.setValue(relatedEntity != null ? relatedEntity.firstSubDisplay : null);
        updateDateText(startDate, startDateText);
        updateDateText(dueDate, dueDateText);
        canDelete.setValue(true);
        // In create mode the button always shows; in edit mode it shows only when at least one
        // field is editable, so an empty permission list hides it.
        fabVisible.setValue(!isEditMode() || !editPermissions.isEmpty());
    }

    /**
     * Formats as abbreviated month, day, year and 12-hour time with AM or PM in US English, using
     * a new formatter on each call; a null date gives an empty string.
     */
    public static void updateDateText(Date date, MutableLiveData<String> text) {
        text.setValue(date == null ? "" : new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US).format(date));
    }

    public boolean isEditMode() {
        return taskDetail != null;
    }

    public boolean canChangeRelatedEntity() {
        return !isEditMode();
    }

    /**
     * True in create mode even before an entity is picked; in edit mode only when the task has an
     * attachment.
     */
    public boolean hasRelatedEntity() {
        return !isEditMode() || relatedEntity != null;
    }

    /**
     * Runs the stored retry at most once per refresh; clearing the field before running means a
     * rerun that expires again can store a fresh retry.
     */
    @Override
    public void onCredentialsRefreshed() {
        if (retry != null) {
            Runnable action = retry;
            retry = null;
            action.run();
        }
    }

    public void save() {
        TaskSaveHandler handler = new TaskSaveHandler(this);
        ApiAction action = repository.actions.find(ActionType.TASKS);
        // Without the TASKS action there is no URL or key, so the error is shown and no request is
        // sent.
        if (action == null) {
            handler.showError("Api action not found");
            return;
        }
        // A missing task type sends a null type id; the token is read now, so a retried save uses
        // the refreshed one.
        Integer typeId = taskType != null ? taskType.typeId : null;
        String token = repository.credentials.getToken();
        if (isEditMode()) {
            // Sends null when the box is unchecked or its value is null, the existing date when
            // the task was already completed, and otherwise the current time. Ticking an open task
            // therefore sends now, while re-saving a completed task keeps its original date.
            Date completedOn = !Boolean.TRUE.equals(completed.getValue()) ? null
                    : taskDetail.completedOn != null ? taskDetail.completedOn : new Date();
            // The checklist answer is sent only for checklist items; other tasks send null.
            TaskDetail.ChecklistAnswer answer = taskDetail.isChecklistItem ? checklistAnswer : null;
            TaskUpdateRequest request = new TaskUpdateRequest(typeId, taskDetail.taskId, name.getValue(),
                    assignee != null ? assignee.userId : null, priority, dueDate, startDate, completedOn,
                    notes.getValue(), answer);
            repository.service.updateTask(action.getUrl("updateTask"), action.getKey(), token, request)
                    .enqueue(new TaskSaveCallback(handler, handler));
        } else {
            // The related entity's type and id are sent only when one is set; otherwise both are
            // null.
            TaskCreateRequest request = new TaskCreateRequest(typeId, name.getValue(), assignee.userId,
                    priority, dueDate, startDate, notes.getValue(),
                    relatedEntity != null ? relatedEntity.entityType : null,
                    relatedEntity != null ? relatedEntity.entityId : null);
            repository.service.createTask(action.getUrl("createTask"), action.getKey(), token, request)
                    .enqueue(new TaskSaveCallback(handler, handler));
        }
    }

    /**
     * Requires edit mode: the request reads taskDetail.taskId, and taskDetail is null in create
     * mode.
     */
    public void delete() {
        TaskDeleteHandler handler = new TaskDeleteHandler(this);
        ApiAction action = repository.actions.find(ActionType.TASKS);
        if (action == null) {
            handler.showError("Api action not found");
            return;
        }
        repository.service.deleteTask(action.getUrl("deleteTask"), action.getKey(),
                repository.credentials.getToken(), new TaskId(taskDetail.taskId))
                .enqueue(new TaskDeleteCallback(handler, handler));
    }

    /**
     * Error listener for one save call; it writes the error state into its owner view model.
     */
    public static final class TaskSaveHandler implements ErrorListener {
        public final TaskEditorViewModel owner;

        public TaskSaveHandler(TaskEditorViewModel owner) {
            this.owner = owner;
        }

        public void showError(String message) {
            Log.e("TaskEditorActivity", "Could not save task because " + message);
            owner.errorTitle = "Save Failed";
            owner.errorMessage = message;
            owner.saveFailed.setValue(true);
        }

        @Override
        public void onError(String message) {
            showError(message);
        }

        @Override
        public void onSessionExpired() {
            // Stores save so onCredentialsRefreshed reruns it with the form's current state and a
            // fresh token.
            owner.retry = owner::save;
            owner.sessionExpired.setValue(true);
        }
    }

    /**
     * Error listener for one delete call, with its own title and log message.
     */
    public static final class TaskDeleteHandler implements ErrorListener {
        public final TaskEditorViewModel owner;

        public TaskDeleteHandler(TaskEditorViewModel owner) {
            this.owner = owner;
        }

        public void showError(String message) {
            Log.e("TaskEditorActivity", "Could not delete task because " + message);
            owner.errorTitle = "Delete Failed";
            owner.errorMessage = message;
            owner.saveFailed.setValue(true);
        }

        @Override
        public void onError(String message) {
            showError(message);
        }

        @Override
        public void onSessionExpired() {
            // Stores delete for a rerun once the credentials are refreshed.
            owner.retry = owner::delete;
            owner.sessionExpired.setValue(true);
        }
    }

    /**
     * Lets ViewModelProvider build the view model; each factory constructor matches one view model
     * mode.
     */
    public static final class TaskEditorViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
        public final Application application;
        public final TaskDetail detail;
        public final String entityName;
        public final UserSummary assignee;
        public final SearchEntity relatedEntity;

        public TaskEditorViewModelFactory(Application application, TaskDetail detail, String entityName) {
            super(application);
            this.application = application;
            this.detail = detail;
            this.entityName = entityName;
            this.assignee = null;
            this.relatedEntity = null;
        }

        public TaskEditorViewModelFactory(Application application, UserSummary assignee, SearchEntity relatedEntity) {
            super(application);
            this.application = application;
            this.detail = null;
            // entityName stays null here because the create-mode view model uses "Task" instead.
            this.entityName = null;
            this.assignee = assignee;
            this.relatedEntity = relatedEntity;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // A non-null detail selects edit mode; otherwise create mode with the stored assignee
            // and related entity.
            if (detail != null) {
                return (T) new TaskEditorViewModel(application, detail, entityName);
            }
            return (T) new TaskEditorViewModel(application, assignee, relatedEntity);
        }
    }
}
