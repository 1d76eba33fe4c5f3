/*
 * Binds the task editor form to a TaskEditorViewModel. Nine LiveData values of the view model are
 * observed in slots 0 to 8, and its plain fields decide which inputs are enabled or visible. A
 * LiveData change arrives in onFieldChange, sets one dirty bit and triggers a rebind;
 * executeBindings then re-registers the LiveData it needs and writes only the views those bits
 * touch. Bit 0x200 marks a new view model and 0x400 a full refresh, and both re-run every branch.
 * The completed switch and the name and notes inputs are two-way, posting user edits back into the
 * view model's LiveData.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.tasks.create.TaskEditorViewModel;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixrato.matrixgo.BR;

public final class TaskCreateFormBinding extends TaskFormBinding {
    /**
     * Maps the ids of views that have no binding expression to their slots in the bindings array,
     * so mapBindings still places them.
     */
    public static final SparseIntArray viewIndexMap;
    public final InverseBindingListener checkedChangeCallback;
    public final TextInputEditText assigneeInput;
    public final TextView answerLabel;
    /**
     * Pending change bits, guarded by the instance lock: 0x1 to 0x100 are LiveData slots 0 to 8,
     * 0x200 is a new view model and 0x400 is a full refresh.
     */
    public long dirtyFlags;
    public final InverseBindingListener nameTextCallback;
    public final TextInputEditText nameInput;
    public final InverseBindingListener notesTextCallback;
    public final TextInputEditText notesInput;

    public TaskCreateFormBinding(DataBindingComponent dataBindingComponent, View paramView) {
        // The 23 is the size of the views array: slot 0 holds the root CoordinatorLayout, slots 1
        // to 18 hold the other bound views, and slots 19 to 22 come from viewIndexMap.
        this(dataBindingComponent, paramView, mapBindings(dataBindingComponent, paramView, 23, null, viewIndexMap));
    }

    private TaskCreateFormBinding(DataBindingComponent dataBindingComponent, View paramView, Object[] bindings) {
        // Each index must match the view at that slot of the layout; a wrong index either throws a
        // ClassCastException here or hands the wrong view to the base class.
        super(dataBindingComponent, paramView, (ChipGroup) bindings[13], (SwitchCompat) bindings[11], (Button) bindings[18], (TextInputEditText) bindings[9], (FloatingActionButton) bindings[22], (Chip) bindings[8], (Chip) bindings[6], (Chip) bindings[16], (Chip) bindings[5], (Chip) bindings[7], (ChipGroup) bindings[21], (TextInputEditText) bindings[17], (TextInputEditText) bindings[10], (TextInputEditText) bindings[2], (Toolbar) bindings[19], (Chip) bindings[15], (Chip) bindings[14]);
        // Two-way path for the switch: it pushes the checked state into viewModel.completed
        // through postValue. It reads this.viewModel when the event fires, so it follows later
        // setViewModel calls. With no viewModel, or no completed field, the change is dropped.
        this.checkedChangeCallback = new InverseBindingListener() {

            @Override
            public final void onChange() {
                TaskFormBinding binding = TaskCreateFormBinding.this;
                final boolean checked = binding.completeSwitch.isChecked();
                final TaskEditorViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    final MutableLiveData completed = viewModel.completed;
                    if (completed != null) {
                        completed.postValue(checked);
                    }
                }
            }
        };
        // Same pattern for the name text, written into viewModel.name.
        this.nameTextCallback = new InverseBindingListener() {

            @Override
            public final void onChange() {
                final TaskCreateFormBinding binding = TaskCreateFormBinding.this;
                // getTextString turns the view's text into a String, so an emptied input posts an
                // empty string rather than null.
                final String text = TextViewBindingAdapter.getTextString(binding.nameInput);
                final TaskEditorViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    final MutableLiveData name = viewModel.name;
                    if (name != null) {
                        name.postValue(text);
                    }
                }
            }
        };
        // Notes follow the same pattern as the name, writing into viewModel.notes; postValue hands
        // the value over to the main thread, so the LiveData holds the new value only after that
        // post has run.
        this.notesTextCallback = new InverseBindingListener() {

            @Override
            public final void onChange() {
                final TaskCreateFormBinding binding = TaskCreateFormBinding.this;
                final String text = TextViewBindingAdapter.getTextString(binding.notesInput);
                final TaskEditorViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    final MutableLiveData notes = viewModel.notes;
                    if (notes != null) {
                        notes.postValue(text);
                    }
                }
            }
        };
        // Every bit is set here, but invalidateAll at the end of the constructor replaces this
        // value with 0x400 before any rebind runs.
        this.dirtyFlags = -1L;
        // The tags served only to locate the views during mapBindings, so each mapped view has its
        // tag cleared.
        this.checklistAnswerGroup.setTag((Object) null);
        this.completeSwitch.setTag((Object) null);
        this.deleteButton.setTag((Object) null);
        this.startDateInput.setTag((Object) null);
        this.chipHigh.setTag((Object) null);
        this.chipNormal.setTag((Object) null);
        ((CoordinatorLayout) bindings[0]).setTag((Object) null);
        this.nameInput = (TextInputEditText) bindings[1];
        this.nameInput.setTag((Object) null);
        this.answerLabel = (TextView) bindings[12];
        this.answerLabel.setTag((Object) null);
        this.assigneeInput = (TextInputEditText) bindings[3];
        this.assigneeInput.setTag((Object) null);
        this.notesInput = (TextInputEditText) bindings[4];
        this.notesInput.setTag((Object) null);
        this.chipUnknown.setTag((Object) null);
        this.chipNone.setTag((Object) null);
        this.chipLow.setTag((Object) null);
        this.relatedToInput.setTag((Object) null);
        this.dueOnInput.setTag((Object) null);
        this.taskTypeInput.setTag((Object) null);
        this.chipYes.setTag((Object) null);
        this.chipNo.setTag((Object) null);
        // setRootTag stores this binding on the root view, so the binding can be found again from
        // that view.
        setRootTag(paramView);
        // This sets 0x400 and requests a rebind, so the first executeBindings registers every
        // LiveData and installs the two-way listeners.
        this.invalidateAll();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Each LiveData slot maps to one dirty bit, and a slot reports a change only for fieldId
        // 0, the id a LiveData change is delivered with; any other id returns false and triggers
        // no rebind.
        boolean handled = false;
        fieldChange:
        {
            switch (localFieldId) {
                case 0: {
                    return this.onCanDeleteChanged(fieldId);
                }
                case 1: {
                    return this.onRelatedEntityNameChanged(fieldId);
                }
                case 2: {
                    return this.onNotesChanged(fieldId);
                }
                case 3: {
                    return this.onDueDateTextChanged(fieldId);
                }
                case 4: {
                    return this.onCompletedChanged(fieldId);
                }
                case 5: {
                    return this.onAssigneeNameChanged(fieldId);
                }
                case 6: {
                    return this.onTaskTypeNameChanged(fieldId);
                }
                case 7: {
                    return this.onStartDateTextChanged(fieldId);
                }
                default: {
                    return false;
                }
                // Slot 8, the name, is handled inline below, where it sets bit 0x100.
                case 8: {
                    break;
                }
            }
            // Example: when the name LiveData changes, 0x100 is set and the rebind re-reads only
            // the name, taking the 0x700 branch and rewriting nameInput.
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 0x100L;
                    handled = true;
                    break fieldChange;
                }
            }
        }
        return handled;
    }

    /**
     * Slot 5, the assignee. Bit 0x20 selects the 0x620 branch, which re-reads assigneeName and
     * rewrites assigneeInput.
     */
    public final boolean onAssigneeNameChanged(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0, canDelete. Bit 0x1 selects the 0x601 branch, which re-reads canDelete and enables or
     * disables the delete button.
     */
    public final boolean onCanDeleteChanged(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onRelatedEntityNameChanged(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onNotesChanged(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 7, the start date text. Bit 0x80 drives only the 0x680 branch and the startDateInput
     * text.
     */
    public final boolean onStartDateTextChanged(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 4, the completed flag. Bit 0x10 re-reads completed, and the switch is then changed only
     * if its checked state differs.
     */
    public final boolean onCompletedChanged(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    public final boolean onDueDateTextChanged(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 6, the task type name. Bit 0x40 rewrites only taskTypeInput.
     */
    public final boolean onTaskTypeNameChanged(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, final Object viewModel) {
        boolean handled = false;
        if (BR.viewModel == variableId) {
            this.setViewModel((TaskEditorViewModel) viewModel);
            handled = true;
        }
        return handled;
    }

    @Override
    public final void setViewModel(final TaskEditorViewModel viewModel) {
        // The new model sets bit 0x200, which every LiveData mask includes, so each slot is
        // re-registered against the new model's LiveData and the previous observers are dropped. A
        // null model unregisters all slots, and the next rebind empties every text and disables
        // every input.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x200L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The view model is read once per rebind, so a setViewModel call made while this runs
        // takes effect on the next rebind.
        final TaskEditorViewModel viewModel = this.viewModel;
        boolean completedEnabled;
        int checklistVisibility;
        boolean deleteEnabled;
        boolean dueOnEnabled;
        boolean relatedEntityInputEnabled;
        String relatedEntityText;
        String assigneeText;
        String nameText;
        boolean startDateEnabled;
        boolean notesEnabled;
        boolean taskTypeEnabled;
        boolean nameEnabled;
        boolean priorityEnabled;
        int editModeVisibility;
        String notesText;
        String startDateText;
        boolean checklistAnswerEnabled;
        int relatedEntityVisibility;
        String dueOnText;
        String taskTypeText;
        boolean completed;
        // 0x7ff covers every bit an observer, setViewModel or invalidateAll can set; with none of
        // them set, the defaults below are not written to any view, because every write is gated
        // by a mask inside 0x7ff.
        if ((0x7ffL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x601L) != 0L) {
                LiveData<Boolean> deleteEnabledData;
                if (viewModel != null) {
                    deleteEnabledData = viewModel.canDelete;
                } else {
                    deleteEnabledData = null;
                }
                // Slot numbers here are the onFieldChange field ids: slot 0 (deleteEnabled) sets
                // 0x1, 1 relatedEntity, 2 notes, 3 dueOn, 4 completed, 5 assignee, 6 taskType, 7
                // startDate, and 8 (name) sets 0x100. Keep each slot, its mask and its onFieldChange
                // case in step.
                updateLiveDataRegistration(0, deleteEnabledData);
                // safeUnbox turns a null value into false, so a missing deleteEnabled value disables
                // the button.
                deleteEnabled = ViewDataBinding.safeUnbox(deleteEnabledData != null ? deleteEnabledData.getValue() : null);
            } else {
                deleteEnabled = false;
            }
            // These plain fields are not observable, so they are read again only when the view
            // model is replaced (0x200) or everything is invalidated (0x400); changing them on the
            // same view model shows nothing until then.
            long viewModelFlags = dirtyFlags & 0x600L;
            if (viewModelFlags != 0L) {
                int checklist;
                boolean editMode;
                boolean hasRelatedEntity;
                if (viewModel != null) {
                    startDateEnabled = viewModel.startDateEnabled;
                    nameEnabled = viewModel.nameEnabled;
                    priorityEnabled = viewModel.priorityEnabled;
                    dueOnEnabled = viewModel.dueOnEnabled;
                    String type = viewModel.entityName;
                    // The match is exact and case-sensitive: "Checklist item" gives 1, while
                    // "checklist item" or null gives 0.
                    if (type != null && type.equals("Checklist item")) {
                        checklist = 1;
                    } else {
                        checklist = 0;
                    }
                    notesEnabled = viewModel.notesEnabled;
                    taskTypeEnabled = viewModel.taskTypeEnabled;
                    completedEnabled = viewModel.completedEnabled;
                    checklistAnswerEnabled = viewModel.checklistAnswerEnabled;
                    // The related entity input is editable only when it is enabled, one exists
                    // and the form is not in edit mode.
                    if (viewModel.relatedEntityEnabled && viewModel.hasRelatedEntity() && !viewModel.isEditMode()) {
                        relatedEntityInputEnabled = true;
                    } else {
                        relatedEntityInputEnabled = false;
                    }
                    // editMode and hasRelatedEntity are read again here because the condition
                    // above stops early when relatedEntityEnabled is false, and these two values
                    // are needed either way.
                    editMode = viewModel.isEditMode();
                    hasRelatedEntity = viewModel.hasRelatedEntity();
                } else {
                    relatedEntityInputEnabled = false;
                    editMode = false;
                    checklistAnswerEnabled = false;
                    nameEnabled = false;
                    startDateEnabled = false;
                    priorityEnabled = false;
                    dueOnEnabled = false;
                    checklist = 0;
                    notesEnabled = false;
                    taskTypeEnabled = false;
                    completedEnabled = false;
                    hasRelatedEntity = false;
                }
                if (viewModelFlags != 0L) {
                    dirtyFlags |= checklist != 0 ? 4096L : 2048L;
                }
                if ((dirtyFlags & 0x600L) != 0L) {
                    dirtyFlags |= editMode ? 65536L : 32768L;
                }
                if ((dirtyFlags & 0x600L) != 0L) {
                    dirtyFlags |= hasRelatedEntity ? 16384L : 8192L;
                }
                // 0 is View.VISIBLE and 8 is View.GONE. For example, type "Checklist item" shows
                // checklistAnswerGroup and answerLabel; any other type removes both from the
                // layout.
                if (checklist != 0) {
                    checklistVisibility = View.VISIBLE;
                } else {
                    checklistVisibility = View.GONE;
                }
                if (editMode) {
                    editModeVisibility = View.VISIBLE;
                } else {
                    editModeVisibility = View.GONE;
                }
                if (!hasRelatedEntity) {
                    relatedEntityVisibility = View.GONE;
                } else {
                    relatedEntityVisibility = View.VISIBLE;
                }
            } else {
                // These defaults never reach a view, because the writes that would use them are
                // gated by the same 0x600 mask.
                relatedEntityInputEnabled = false;
                editModeVisibility = 0;
                checklistAnswerEnabled = false;
                nameEnabled = false;
                startDateEnabled = false;
                priorityEnabled = false;
                dueOnEnabled = false;
                checklistVisibility = 0;
                notesEnabled = false;
                taskTypeEnabled = false;
                completedEnabled = false;
                relatedEntityVisibility = 0;
            }
            // Each LiveData branch from here on follows one pattern. Its mask is its slot bit plus
            // 0x600, and it re-registers its slot so that later changes come back through
            // onFieldChange. It then reads the current value, which stays null when the view model
            // or its LiveData is null.
            if ((dirtyFlags & 0x602L) != 0L) {
                LiveData<String> relatedEntityData;
                if (viewModel != null) {
                    relatedEntityData = viewModel.relatedEntityName;
                } else {
                    relatedEntityData = null;
                }
                updateLiveDataRegistration(1, relatedEntityData);
                if (relatedEntityData != null) {
                    relatedEntityText = relatedEntityData.getValue();
                } else {
                    relatedEntityText = null;
                }
            } else {
                relatedEntityText = null;
            }
            if ((dirtyFlags & 0x604L) != 0L) {
                LiveData<String> notesData;
                if (viewModel != null) {
                    notesData = viewModel.notes;
                } else {
                    notesData = null;
                }
                updateLiveDataRegistration(2, notesData);
                if (notesData != null) {
                    notesText = notesData.getValue();
                } else {
                    notesText = null;
                }
            } else {
                notesText = null;
            }
            if ((dirtyFlags & 0x608L) != 0L) {
                LiveData<String> dueOnData;
                if (viewModel != null) {
                    dueOnData = viewModel.dueDateText;
                } else {
                    dueOnData = null;
                }
                updateLiveDataRegistration(3, dueOnData);
                if (dueOnData != null) {
                    dueOnText = dueOnData.getValue();
                } else {
                    dueOnText = null;
                }
            } else {
                dueOnText = null;
            }
            if ((dirtyFlags & 0x610L) != 0L) {
                LiveData<Boolean> completedData;
                if (viewModel != null) {
                    completedData = viewModel.completed;
                } else {
                    completedData = null;
                }
                updateLiveDataRegistration(4, completedData);
                // safeUnbox turns a null completed value into false, so the switch is shown
                // unchecked.
                completed = ViewDataBinding.safeUnbox(completedData != null ? completedData.getValue() : null);
            } else {
                completed = false;
            }
            if ((dirtyFlags & 0x620L) != 0L) {
                LiveData<String> assigneeData;
                if (viewModel != null) {
                    assigneeData = viewModel.assigneeName;
                } else {
                    assigneeData = null;
                }
                updateLiveDataRegistration(5, assigneeData);
                if (assigneeData != null) {
                    assigneeText = assigneeData.getValue();
                } else {
                    assigneeText = null;
                }
            } else {
                assigneeText = null;
            }
            if ((dirtyFlags & 0x640L) != 0L) {
                LiveData<String> taskTypeData;
                if (viewModel != null) {
                    taskTypeData = viewModel.taskTypeName;
                } else {
                    taskTypeData = null;
                }
                updateLiveDataRegistration(6, taskTypeData);
                if (taskTypeData != null) {
                    taskTypeText = taskTypeData.getValue();
                } else {
                    taskTypeText = null;
                }
            } else {
                taskTypeText = null;
            }
            if ((dirtyFlags & 0x680L) != 0L) {
                LiveData<String> startDateData;
                if (viewModel != null) {
                    startDateData = viewModel.startDateText;
                } else {
                    startDateData = null;
                }
                updateLiveDataRegistration(7, startDateData);
                if (startDateData != null) {
                    startDateText = startDateData.getValue();
                } else {
                    startDateText = null;
                }
            } else {
                startDateText = null;
            }
            if ((dirtyFlags & 0x700L) != 0L) {
                LiveData<String> nameData;
                if (viewModel != null) {
                    nameData = viewModel.name;
                } else {
                    nameData = null;
                }
                updateLiveDataRegistration(8, nameData);
                if (nameData != null) {
                    nameText = nameData.getValue();
                } else {
                    nameText = null;
                }
            } else {
                nameText = null;
            }
        } else {
            // Placeholders only: with no dirty bit set, every write below is skipped.
            taskTypeEnabled = false;
            completed = false;
            dueOnEnabled = false;
            relatedEntityInputEnabled = false;
            relatedEntityVisibility = 0;
            checklistAnswerEnabled = false;
            notesEnabled = false;
            editModeVisibility = 0;
            startDateEnabled = false;
            checklistVisibility = 0;
            priorityEnabled = false;
            nameEnabled = false;
            completedEnabled = false;
            taskTypeText = null;
            dueOnText = null;
            relatedEntityText = null;
            notesText = null;
            assigneeText = null;
            nameText = null;
            startDateText = null;
            deleteEnabled = false;
        }
        // Enabled state and visibility depend only on the view model's own fields, so they change
        // only with 0x600. editMode drives both the completeSwitch and deleteButton visibility.
        // chipUnknown, chipYes and chipNo follow checklistAnswerEnabled; the other chips
        // follow priorityEnabled.
        if ((dirtyFlags & 0x600L) != 0L) {
            this.checklistAnswerGroup.setVisibility(checklistVisibility);
            this.completeSwitch.setEnabled(completedEnabled);
            // When isEditMode is false, as for a new task, the completed switch and the delete
            // button are both removed from the layout.
            this.completeSwitch.setVisibility(editModeVisibility);
            this.deleteButton.setVisibility(editModeVisibility);
            this.startDateInput.setEnabled(startDateEnabled);
            this.chipHigh.setEnabled(priorityEnabled);
            this.chipNormal.setEnabled(priorityEnabled);
            this.nameInput.setEnabled(nameEnabled);
            this.answerLabel.setVisibility(checklistVisibility);
            this.notesInput.setEnabled(notesEnabled);
            this.chipUnknown.setEnabled(checklistAnswerEnabled);
            this.chipNone.setEnabled(priorityEnabled);
            this.chipLow.setEnabled(priorityEnabled);
            this.relatedToInput.setVisibility(relatedEntityVisibility);
            this.relatedToInput.setEnabled(relatedEntityInputEnabled);
            this.dueOnInput.setEnabled(dueOnEnabled);
            this.taskTypeInput.setEnabled(taskTypeEnabled);
            this.chipYes.setEnabled(checklistAnswerEnabled);
            this.chipNo.setEnabled(checklistAnswerEnabled);
        }
        if ((dirtyFlags & 0x610L) != 0L) {
            SwitchCompat compat = this.completeSwitch;
            // Setting the switch to the state it already has would fire the change listener and
            // post the same value back; comparing first stops that loop.
            if (compat.isChecked() != completed) {
                compat.setChecked(completed);
            }
        }
        // Listeners are installed only on a full refresh (0x400), not on setViewModel. The
        // callbacks read this.viewModel when they fire, so they still reach a view model set
        // later.
        if ((0x400L & dirtyFlags) != 0L) {
            CompoundButton button = this.completeSwitch;
            InverseBindingListener callback = this.checkedChangeCallback;
            if (callback == null) {
                button.setOnCheckedChangeListener(null);
            } else {
                // With a null user listener, setListeners attaches only the inverse callback,
                // which runs on every checked change.
                CompoundButtonBindingAdapter.setListeners(button, null, callback);
            }
            // These text watchers write user edits in the name and notes inputs back into the
            // model.
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, this.nameTextCallback);
            TextViewBindingAdapter.setTextWatcher(this.notesInput, null, null, null, this.notesTextCallback);
        }
        if ((dirtyFlags & 0x601L) != 0L) {
            // The button is enabled only when canDelete holds true; a null or false value disables
            // it.
            this.deleteButton.setEnabled(deleteEnabled);
        }
        if ((0x680L & dirtyFlags) != 0L) {
            // TextViewBindingAdapter.setText leaves a view unchanged when its text already
            // matches, so a value posted back from the user's own edit does not rewrite the input.
            TextViewBindingAdapter.setText(this.startDateInput, startDateText);
        }
        if ((0x700L & dirtyFlags) != 0L) {
            // Example round trip: typing "A" posts "A" to viewModel.name; the change sets 0x100,
            // and this call sees that "A" is already shown and leaves the input as is.
            TextViewBindingAdapter.setText(this.nameInput, nameText);
        }
        // assigneeInput shows assigneeName (slot 5), while relatedToInput shows
        // relatedEntityName (slot 1).
        if ((0x620L & dirtyFlags) != 0L) {
            // A change to the assignee alone (0x20) rewrites only this input and not
            // relatedToInput.
            TextViewBindingAdapter.setText(this.assigneeInput, assigneeText);
        }
        if ((dirtyFlags & 0x604L) != 0L) {
            TextViewBindingAdapter.setText(this.notesInput, notesText);
        }
        if ((dirtyFlags & 0x602L) != 0L) {
            TextViewBindingAdapter.setText(this.relatedToInput, relatedEntityText);
        }
        if ((dirtyFlags & 0x608L) != 0L) {
            TextViewBindingAdapter.setText(this.dueOnInput, dueOnText);
        }
        if ((dirtyFlags & 0x640L) != 0L) {
            // A new model or a full refresh (0x600) rewrites all of these text inputs in one pass.
            TextViewBindingAdapter.setText(this.taskTypeInput, taskTypeText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, including one set by an observer during a rebind, means the views
            // are behind the view model.
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x400 falls inside every mask in executeBindings, so each view is rewritten and the
            // listeners are installed again.
            this.dirtyFlags = 1024L;
        }
        this.requestRebind();
    }

    static {
        (viewIndexMap = new SparseIntArray()).put(R.id.type_toolbar, 19);
        // Slots 19 to 22 are the last four entries of the 23-slot array built in the constructor.
        TaskCreateFormBinding.viewIndexMap.put(R.id.all_day_token, 20);
        TaskCreateFormBinding.viewIndexMap.put(R.id.repeat_view, 21);
        TaskCreateFormBinding.viewIndexMap.put(R.id.save_button, 22);
    }
}
