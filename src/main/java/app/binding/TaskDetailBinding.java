/*
 * Fills the task detail screen from a TaskDetail, a date format and a presenter state, writing to
 * views mapped out of the root layout and to an included empty_table layout. Each setter stores
 * its variable, ORs a bit into mDirtyFlags under the object lock and requests a rebind.
 * executeBindings() later takes and clears those bits and recomputes only the groups they select.
 * Task fields are rewritten when the task changes or a full rebind is pending, and the two date
 * rows are also rewritten when the date format changes. The presenter only reaches the included
 * layout, which is invalidated, given the lifecycle owner and executed together with this binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.state.EmptyState;
import search.SearchEntity;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import model.task.TaskDetail;
import model.task.TaskType;
import app.user.UserSummary;
import util.CalendarUtils;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.BR;

/**
 * Binds a TaskDetail, a presenter state and a date format to the task detail screen; each setter
 * marks a dirty bit, and executeBindings() rewrites only the views whose inputs changed.
 */
public final class TaskDetailBinding extends TaskDetailBindingBase  {

    /**
     * Layout table for 23 binding slots; the static block fills entry 0 of its arrays with the one
     * included layout.
     */
    public static final IncludedLayouts INCLUDES = new IncludedLayouts(23);
    /**
     * Maps the ids of the toolbar, scroll view and floating action button so mapBindings places
     * those views in slots 20, 21 and 22 of the bindings array.
     */
    public static final SparseIntArray SPARSE_VIEW_IDS;
    // bits: 1 presenter, 2 pickerState, 4 dateFormat, 8 rebind everything
    public long mDirtyFlags = -1L;

    /**
     * Binding of the included empty_table layout, taken from slot 19; it receives the presenter
     * and runs at the end of every executeBindings() pass.
     */
    public final ProgressBindingBase emptyTableBinding;

    /**
     * Shown only while a task is set: executeBindings makes it GONE when pickerState is null.
     */
    public final LinearLayout detailsContainer;

    public final TextView dueOnLabel;

    public final TextView dueOnValue;

    public final TextView startedOnLabel;

    public final TextView startedOnValue;

    public final TextView completeValue;

    public final TextView checklistAnswerLabel;

    public final TextView checklistAnswerValue;

    /**
     * Holds the related-cases text and takes the same visibility as the attachments list.
     */
    public final TextView relatedCasesLabel;

    public final TextView nameValue;

    public final TextView taskTypeValue;

    public final TextView assigneeValue;

    /**
     * Shown and hidden together with the description label and value, all three sharing one
     * visibility.
     */
    public final View descriptionDivider;

    public final TextView descriptionLabel;

    public final TextView descriptionValue;

    public final TextView priorityLabel;

    public final TextView priorityValue;

    static {
        // the empty_table layout is included at binding index 19
        String[] layouts = {"empty_table"};
        int[] indexes = {19};
        int[] layoutIds = {R.layout.empty_table};
        INCLUDES.layouts[0] = layouts;
        INCLUDES.indexes[0] = indexes;
        INCLUDES.layoutIds[0] = layoutIds;
        // Built after the includes and read by the public constructor when it calls mapBindings.
        SPARSE_VIEW_IDS = new SparseIntArray();
        SPARSE_VIEW_IDS.put(R.id.task_toolbar, 20);
        SPARSE_VIEW_IDS.put(R.id.task_scroll_view, 21);
        SPARSE_VIEW_IDS.put(R.id.fab, 22);
    }

    public TaskDetailBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills a 23-slot array, using INCLUDES for the
        // included layout and SPARSE_VIEW_IDS for views found by id; the private constructor then
        // casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, INCLUDES, SPARSE_VIEW_IDS));
    }
    private TaskDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 18, 22 and 20 hold the attachments list, the floating action button and the
        // toolbar, which the base class keeps as fields.
        super(bindingComponent, root, (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[22]
            , (androidx.appcompat.widget.Toolbar) bindings[20]
            );
        this.recyclerView.setTag(null);
        ((androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]).setTag(null);
        this.emptyTableBinding = (ProgressBindingBase) bindings[19];
        // Registering the included binding makes it a child of this binding.
        if (this.emptyTableBinding != null) {
            setContainedBinding(this.emptyTableBinding);
        }
        this.detailsContainer = (LinearLayout) bindings[1];
        this.detailsContainer.setTag(null);
        this.dueOnLabel = (TextView) bindings[10];
        this.dueOnLabel.setTag(null);
        this.dueOnValue = (TextView) bindings[11];
        this.dueOnValue.setTag(null);
        this.startedOnLabel = (TextView) bindings[12];
        this.startedOnLabel.setTag(null);
        this.startedOnValue = (TextView) bindings[13];
        this.startedOnValue.setTag(null);
        this.completeValue = (TextView) bindings[14];
        this.completeValue.setTag(null);
        this.checklistAnswerLabel = (TextView) bindings[15];
        this.checklistAnswerLabel.setTag(null);
        this.checklistAnswerValue = (TextView) bindings[16];
        this.checklistAnswerValue.setTag(null);
        this.relatedCasesLabel = (TextView) bindings[17];
        this.relatedCasesLabel.setTag(null);
        this.nameValue = (TextView) bindings[2];
        this.nameValue.setTag(null);
        this.taskTypeValue = (TextView) bindings[3];
        this.taskTypeValue.setTag(null);
        this.assigneeValue = (TextView) bindings[4];
        this.assigneeValue.setTag(null);
        this.descriptionDivider = (View) bindings[5];
        this.descriptionDivider.setTag(null);
        this.descriptionLabel = (TextView) bindings[6];
        this.descriptionLabel.setTag(null);
        this.descriptionValue = (TextView) bindings[7];
        this.descriptionValue.setTag(null);
        this.priorityLabel = (TextView) bindings[8];
        this.priorityLabel.setTag(null);
        this.priorityValue = (TextView) bindings[9];
        this.priorityValue.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        
        // Starts with bit 8 set, so the first pass writes every view even before any variable has
        // been given.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, because bit 8 alone already makes every section of
                // executeBindings() run.
                mDirtyFlags = 0x8L;
        }
        // The included layout is invalidated too, so its next pass rewrites its own views.
        emptyTableBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyTableBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((EmptyState) variable);
        }
        else if (BR.pickerState == variableId) {
            setPickerState((TaskDetail) variable);
        }
        else if (BR.dateFormat == variableId) {
            setDateFormat((SimpleDateFormat) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setPresenter(EmptyState presenter) {
        this.mPresenter = presenter;
        // The bit is set under the same lock executeBindings uses for its snapshot, so a change made during a
        // bind is kept for the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        
        notifyPropertyChanged(BR.presenter);
        
        // requestRebind schedules a pass instead of running executeBindings at once, so setters
        // called together are written in one pass with their bits OR-ed.
        super.requestRebind();
    }
    @Override
    public final void setPickerState(TaskDetail pickerState) {
        // Bit 2 makes executeBindings recompute both the task fields and the two date rows.
        this.mPickerState = pickerState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        
        notifyPropertyChanged(BR.pickerState);
        
        super.requestRebind();
    }
    @Override
    public final void setDateFormat(SimpleDateFormat dateFormat) {
        // Bit 4 only reaches the due-on and started-on rows; a format change leaves the other task
        // views as they are.
        this.mDateFormat = dateFormat;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        
        notifyPropertyChanged(BR.dateFormat);
        
        super.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is forwarded so the included layout works against the same lifecycle as this
        // one.
        emptyTableBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so only the setters and invalidateAll ever cause a
        // rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        // The bits are copied and cleared under the lock and the variables are read after it is
        // released; a setter that runs meanwhile sets its bit again and requests another pass.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every branch below assigns each local, as Java requires before the guarded writes read
        // them.
        EmptyState presenter = mPresenter;
        TaskDetail pickerState = mPickerState;
        DateFormat dateFormat = mDateFormat;
        String taskTypeName;
        String complete;
        String description;
        String checklistAnswer;
        String name;
        int checklistVisibility;
        int descriptionVisibility;
        String assigneeName;
        int attachmentsVisibility;
        int detailsVisibility;
        String startedOnText;
        String priority;
        String dueOnText;
        String relatedCases;
        int taskTypeVisibility;
        int assigneeVisibility;
        int priorityVisibility;
        int dueOnVisibility;
        int startedOnVisibility;
        // Bits 2, 4 and 8 (0xe) all reach the date rows: a new task, a new format or a full
        // rebind.
        if ((dirtyFlags & 0xeL) != 0) {
            Date dueOn;
            Date startedOn;
            // With no task both dates are null, which gives empty date texts.
            if (pickerState != null) {
                dueOn = pickerState.dueOn;
                startedOn = pickerState.startedOn;
            } else {
                dueOn = null;
                startedOn = null;
            }
            // dateFormat is used only when a date is present, so it must be set before a task with
            // a due-on or started-on date is bound.
            if (dueOn != null) {
                dueOnText = dateFormat.format(dueOn);
            } else {
                dueOnText = "";
            }
            if (startedOn != null) {
                startedOnText = dateFormat.format(startedOn);
            } else {
                startedOnText = "";
            }
            // Each row's visibility comes from its formatted text through
            // CalendarUtils.visibilityFor, and the row's label and value later share it.
            dueOnVisibility = CalendarUtils.visibilityFor(dueOnText);
            startedOnVisibility = CalendarUtils.visibilityFor(startedOnText);
            // 0xa keeps only bits 2 and 8: after setDateFormat alone dirtyFlags is 0x4, 0x4 & 0xe
            // is nonzero but 0x4 & 0xa is 0, so only the date rows are recomputed.
            long taskFlags = dirtyFlags & 0xaL;
            if (taskFlags != 0) {
                UserSummary assignee;
                ArrayList<SearchEntity> attachments;
                boolean isChecklistItem;
                if (pickerState != null) {
                    assignee = pickerState.assignee;
                    // The count picks the noun: 1 gives "Related to 1 case", 3 gives "Related to 3
                    // cases"; the attachments list is read directly, so a bound task must carry
                    // one.
                    int attachmentCount = pickerState.attachments.size();
                    relatedCases = "Related to " + attachmentCount + (attachmentCount == 1 ? " case" : " cases");
                    name = pickerState.name;
                    isChecklistItem = pickerState.isChecklistItem;
                    TaskDetail.ChecklistAnswer checklistItemAnswer;
                    // The answer reads "Unknown" for a task that is not a checklist item or whose
                    // answer is Unknown, "No" for No, and "Yes" for any other answer.
                    if (isChecklistItem && (checklistItemAnswer = pickerState.checklistItemAnswer) != TaskDetail.ChecklistAnswer.Unknown) {
                        checklistAnswer = checklistItemAnswer == TaskDetail.ChecklistAnswer.No ? "No" : "Yes";
                    } else {
                        checklistAnswer = "Unknown";
                    }
                    attachments = pickerState.attachments;
                    description = pickerState.description;
                    complete = pickerState.isComplete ? "Yes" : "No";
                    priority = pickerState.priority;
                    TaskType taskType = pickerState.taskType;
                    // A task with no type shows an empty string rather than null.
                    taskTypeName = taskType != null ? taskType.fullDisplayName : "";
                } else {
                    // With no task every text is null and isChecklistItem is false, so the
                    // checklist rows end up GONE.
                    priority = null;
                    taskTypeName = null;
                    assignee = null;
                    name = null;
                    isChecklistItem = false;
                    checklistAnswer = null;
                    description = null;
                    complete = null;
                    attachments = null;
                    relatedCases = null;
                }
                if (taskFlags != 0) {
                    dirtyFlags |= isChecklistItem ? 128L : 64L;
                }
                int hasTask;
                if (pickerState != null) {
                    hasTask = 1;
                } else {
                    hasTask = 0;
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    dirtyFlags |= hasTask != 0 ? 512L : 256L;
                }
                if (assignee != null) {
                    assigneeName = assignee.informalDisplayName;
                } else {
                    assigneeName = null;
                }
                // A null list counts as not empty, so with no task the attachments list and
                // related-cases label stay VISIBLE while detailsContainer is GONE.
                boolean noAttachments;
                if (attachments != null) {
                    noAttachments = attachments.isEmpty();
                } else {
                    noAttachments = false;
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    dirtyFlags |= noAttachments ? 32L : 16L;
                }
                if (isChecklistItem) {
                    checklistVisibility = View.VISIBLE;
                } else {
                    checklistVisibility = View.GONE;
                }
                descriptionVisibility = CalendarUtils.visibilityFor(description);
                priorityVisibility = CalendarUtils.visibilityFor(priority);
                taskTypeVisibility = CalendarUtils.visibilityFor(taskTypeName);
                // detailsContainer is hidden exactly when pickerState is null.
                detailsVisibility = hasTask != 0 ? View.VISIBLE : View.GONE;
                assigneeVisibility = CalendarUtils.visibilityFor(assigneeName);
                attachmentsVisibility = noAttachments ? View.GONE : View.VISIBLE;
            } else {
                assigneeVisibility = 0;
                relatedCases = null;
                taskTypeName = null;
                assigneeName = null;
                descriptionVisibility = 0;
                name = null;
                checklistVisibility = 0;
                taskTypeVisibility = 0;
                checklistAnswer = null;
                description = null;
                complete = null;
                attachmentsVisibility = 0;
                detailsVisibility = 0;
                priority = null;
                priorityVisibility = 0;
            }
        } else {
            // Reached when only the presenter changed; none of these values is written to a view.
            assigneeVisibility = 0;
            relatedCases = null;
            taskTypeName = null;
            assigneeName = null;
            descriptionVisibility = 0;
            name = null;
            checklistVisibility = 0;
            taskTypeVisibility = 0;
            checklistAnswer = null;
            description = null;
            complete = null;
            attachmentsVisibility = 0;
            detailsVisibility = 0;
            startedOnText = null;
            dueOnText = null;
            priority = null;
            priorityVisibility = 0;
            dueOnVisibility = 0;
            startedOnVisibility = 0;
        }
        // Task views are rewritten for bits 2 or 8 only, and each row's text and visibility are
        // written in the same pass.
        if ((dirtyFlags & 0xaL) != 0) {
            this.recyclerView.setVisibility(attachmentsVisibility);
            this.detailsContainer.setVisibility(detailsVisibility);
            TextViewBindingAdapter.setText(this.completeValue, complete);
            this.checklistAnswerLabel.setVisibility(checklistVisibility);
            TextViewBindingAdapter.setText(this.checklistAnswerValue, checklistAnswer);
            this.checklistAnswerValue.setVisibility(checklistVisibility);
            TextViewBindingAdapter.setText(this.relatedCasesLabel, relatedCases);
            this.relatedCasesLabel.setVisibility(attachmentsVisibility);
            TextViewBindingAdapter.setText(this.nameValue, name);
            this.taskTypeValue.setVisibility(taskTypeVisibility);
            TextViewBindingAdapter.setText(this.taskTypeValue, taskTypeName);
            this.assigneeValue.setVisibility(assigneeVisibility);
            TextViewBindingAdapter.setText(this.assigneeValue, assigneeName);
            this.descriptionDivider.setVisibility(descriptionVisibility);
            this.descriptionLabel.setVisibility(descriptionVisibility);
            TextViewBindingAdapter.setText(this.descriptionValue, description);
            this.descriptionValue.setVisibility(descriptionVisibility);
            this.priorityLabel.setVisibility(priorityVisibility);
            this.priorityValue.setVisibility(priorityVisibility);
            TextViewBindingAdapter.setText(this.priorityValue, priority);
        }
        // 0x9 is bits 1 and 8, so a presenter change or a full rebind is passed to the included
        // layout.
        if ((dirtyFlags & 0x9L) != 0) {
            emptyTableBinding.setItem(presenter);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Date rows are written for bits 2, 4 or 8, after the task views and the included
            // layout's item.
            this.dueOnLabel.setVisibility(dueOnVisibility);
            this.dueOnValue.setVisibility(dueOnVisibility);
            TextViewBindingAdapter.setText(this.dueOnValue, dueOnText);
            this.startedOnLabel.setVisibility(startedOnVisibility);
            this.startedOnValue.setVisibility(startedOnVisibility);
            TextViewBindingAdapter.setText(this.startedOnValue, startedOnText);
        }
        // Runs the included binding's pending work inside this pass, so the presenter given to it
        // above reaches its views before this method returns.
        executeBindingsOn(emptyTableBinding);
    }
}
