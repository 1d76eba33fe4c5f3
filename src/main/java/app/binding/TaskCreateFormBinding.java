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

/**
 * Binds the task create/edit form to a TaskEditorViewModel. In dirtyFlags, bits 0x1–0x100 are
 * observed fields 0–8 (bit 1<<id), 0x200 is a new viewModel and 0x400 is a full invalidate. Every
 * mask tested in executeBindings includes 0x600, so a new viewModel or invalidateAll refreshes
 * every part.
 */
public final class TaskCreateFormBinding extends TaskFormBinding {
    public static final SparseIntArray viewIndexMap;
    public final InverseBindingListener checkedChangeCallback;
    public final TextInputEditText descriptionInput2;
    public final TextView dueDateView;
    public long dirtyFlags;
    public final InverseBindingListener titleTextCallback;
    public final TextInputEditText titleInput;
    public final InverseBindingListener notesTextCallback;
    public final TextInputEditText notesInput;

    public TaskCreateFormBinding(DataBindingComponent dataBindingComponent, View paramView) {
        // 23 is the size of the view array, indices 0–22. viewIndexMap supplies slots 19–22 by
        // view id.
        this(dataBindingComponent, paramView, mapBindings(dataBindingComponent, paramView, 23, null, viewIndexMap));
    }

    private TaskCreateFormBinding(DataBindingComponent dataBindingComponent, View paramView, Object[] bindings) {
        super(dataBindingComponent, paramView, (ChipGroup) bindings[13], (SwitchCompat) bindings[11], (Button) bindings[18], (TextInputEditText) bindings[9], (FloatingActionButton) bindings[22], (Chip) bindings[8], (Chip) bindings[6], (Chip) bindings[16], (Chip) bindings[5], (Chip) bindings[7], (ChipGroup) bindings[21], (TextInputEditText) bindings[17], (TextInputEditText) bindings[10], (TextInputEditText) bindings[2], (Toolbar) bindings[19], (Chip) bindings[15], (Chip) bindings[14]);
        // Two-way path for the switch: it pushes the checked state into viewModel.completed
        // through k. It reads this.viewModel when the event fires, so it follows later
        // setViewModel calls. With no viewModel, or no completed field, the change is dropped.
        this.checkedChangeCallback = new InverseBindingListener() {

            @Override
            public final void onChange() {
                TaskFormBinding NewViewModel = TaskCreateFormBinding.this;
                final boolean checked = NewViewModel.completeSwitch.isChecked();
                final TaskEditorViewModel viewModel = NewViewModel.viewModel;
                if (viewModel != null) {
                    final MutableLiveData completed = viewModel.completed;
                    if (completed != null) {
                        completed.postValue(checked);
                    }
                }
            }
        };
        // Same pattern for the title text, written into viewModel.title.
        this.titleTextCallback = new InverseBindingListener() {

            @Override
            public final void onChange() {
                final TaskCreateFormBinding NewViewModel = TaskCreateFormBinding.this;
                final String a = TextViewBindingAdapter.getTextString(NewViewModel.titleInput);
                final TaskEditorViewModel viewModel = NewViewModel.viewModel;
                if (viewModel != null) {
                    final MutableLiveData title = viewModel.title;
                    if (title != null) {
                        title.postValue(a);
                    }
                }
            }
        };
        // Same pattern for the notes text, written into viewModel.notes.
        this.notesTextCallback = new InverseBindingListener() {

            @Override
            public final void onChange() {
                final TaskCreateFormBinding NewViewModel = TaskCreateFormBinding.this;
                final String a = TextViewBindingAdapter.getTextString(NewViewModel.notesInput);
                final TaskEditorViewModel viewModel = NewViewModel.viewModel;
                if (viewModel != null) {
                    final MutableLiveData notes = viewModel.notes;
                    if (notes != null) {
                        notes.postValue(a);
                    }
                }
            }
        };
        // invalidateAll at the end of this constructor overwrites this with 0x400.
        this.dirtyFlags = -1L;
        this.categoryGroup.setTag((Object) null);
        this.completeSwitch.setTag((Object) null);
        this.saveButton.setTag((Object) null);
        this.nameInput.setTag((Object) null);
        this.chipHigh.setTag((Object) null);
        this.chipMedium.setTag((Object) null);
        ((CoordinatorLayout) bindings[0]).setTag((Object) null);
        this.titleInput = (TextInputEditText) bindings[1];
        this.titleInput.setTag((Object) null);
        this.dueDateView = (TextView) bindings[12];
        this.dueDateView.setTag((Object) null);
        this.descriptionInput2 = (TextInputEditText) bindings[3];
        this.descriptionInput2.setTag((Object) null);
        this.notesInput = (TextInputEditText) bindings[4];
        this.notesInput.setTag((Object) null);
        this.chipLow.setTag((Object) null);
        this.chipNone.setTag((Object) null);
        this.chipAll.setTag((Object) null);
        this.descriptionInput.setTag((Object) null);
        this.dueOnInput.setTag((Object) null);
        this.startedOnInput.setTag((Object) null);
        this.chipYes.setTag((Object) null);
        this.chipNo.setTag((Object) null);
        setRootTag(paramView);
        // Schedules the first full bind; views show no model data until it runs.
        this.invalidateAll();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        boolean b = false;
        fieldChange:
        {
            switch (n) {
                case 0: {
                    final LiveData liveData = (LiveData) o;
                    return this.onCompletedChanged(n2);
                }
                case 1: {
                    final LiveData liveData = (LiveData) o;
                    return this.onDueDateChanged(n2);
                }
                case 2: {
                    final LiveData liveData = (LiveData) o;
                    return this.onNameChanged(n2);
                }
                case 3: {
                    final LiveData liveData = (LiveData) o;
                    return this.onNotesChanged(n2);
                }
                case 4: {
                    final LiveData liveData = (LiveData) o;
                    return this.onEnabledChanged(n2);
                }
                case 5: {
                    final LiveData liveData = (LiveData) o;
                    return this.onSubtitleChanged(n2);
                }
                case 6: {
                    final MutableLiveData liveData = (MutableLiveData) o;
                    return this.onFavoriteChanged(n2);
                }
                case 7: {
                    final LiveData liveData = (LiveData) o;
                    return this.onReminderChanged(n2);
                }
                default: {
                    return false;
                }
                // Label order has no effect in a switch. Id 8 breaks out to the shared check below
                // and sets 0x100.
                case 8: {
                    final LiveData liveData = (LiveData) o;
                    break;
                }
            }
            if (n2 == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 0x100L;
                    b = true;
                    break fieldChange;
                }
            }
        }
        return b;
    }

    /**
     * Field id 5. Each handler below follows the same rule: it sets its bit only when the third
     * onFieldChange argument is 0.
     */
    public final boolean onSubtitleChanged(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    public final boolean onCompletedChanged(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onDueDateChanged(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onNameChanged(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onReminderChanged(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    public final boolean onEnabledChanged(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    public final boolean onNotesChanged(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    public final boolean onFavoriteChanged(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(final int n, final Object viewModel) {
        final boolean b = true;
        boolean b2 = false;
        if (BR.viewModel == n) {
            this.setViewModel((TaskEditorViewModel) viewModel);
            b2 = b;
        }
        return b2;
    }

    @Override
    public final void setViewModel(final TaskEditorViewModel viewModel) {
        // The field is assigned before 0x200 is marked, so the scheduled bind reads the new model.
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
        final TaskEditorViewModel viewModel = this.viewModel;
        boolean completedEnabled;
        int checklistVisibility;
        boolean saveEnabled;
        boolean dueOnEnabled;
        boolean detailInputEnabled;
        String detailText;
        String descriptionText;
        String titleText;
        boolean nameEnabled;
        boolean notesEnabled;
        boolean startedOnEnabled;
        boolean titleEnabled;
        boolean priorityEnabled;
        int editModeVisibility;
        String notesText;
        String nameText;
        boolean optionsEnabled;
        int detailVisibility;
        String dueOnText;
        String startedOnText;
        boolean completed;
        // 0x7ff covers all eleven bits. With none set, nothing is read and no view is touched.
        if ((0x7ffL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x601L) != 0L) {
                LiveData<Boolean> saveEnabledData;
                if (viewModel != null) {
                    saveEnabledData = viewModel.canDelete;
                } else {
                    saveEnabledData = null;
                }
                // Slot numbers here are the onFieldChange field ids: slot 0 (saveEnabled) sets
                // 0x1, 1 detail, 2 notes, 3 dueOn, 4 completed, 5 description, 6 startedOn, 7
                // name, and 8 (title) sets 0x100. Keep each slot, its mask and its onFieldChange
                // case in step.
                updateLiveDataRegistration(0, saveEnabledData);
                // safeUnbox turns a null value into false, so a missing saveEnabled value disables
                // the button.
                saveEnabled = ViewDataBinding.safeUnbox(saveEnabledData != null ? saveEnabledData.getValue() : null);
            } else {
                saveEnabled = false;
            }
            long viewModelFlags = dirtyFlags & 0x600L;
            // The plain view-model fields are read only when the model itself changed or on a full
            // invalidate. Later edits to them show up only after one of those.
            if (viewModelFlags != 0L) {
                int checklist;
                boolean editMode;
                boolean hasDetail;
                if (viewModel != null) {
                    nameEnabled = viewModel.nameEnabled;
                    titleEnabled = viewModel.titleEnabled;
                    priorityEnabled = viewModel.priorityEnabled;
                    dueOnEnabled = viewModel.dueOnEnabled;
                    String type = viewModel.entityName;
                    // Checklist mode needs the exact, case-sensitive type string "Checklist item".
                    // A null type counts as not a checklist.
                    if (type != null && type.equals("Checklist item")) {
                        checklist = 1;
                    } else {
                        checklist = 0;
                    }
                    notesEnabled = viewModel.notesEnabled;
                    startedOnEnabled = viewModel.startedOnEnabled;
                    completedEnabled = viewModel.completedEnabled;
                    optionsEnabled = viewModel.optionsEnabled;
                    // The detail input is editable only when detail is enabled, a detail exists
                    // and the form is not in edit mode.
                    if (viewModel.detailEnabled && viewModel.hasDetail() && !viewModel.isEditMode()) {
                        detailInputEnabled = true;
                    } else {
                        detailInputEnabled = false;
                    }
                    editMode = viewModel.isEditMode();
                    hasDetail = viewModel.hasDetail();
                } else {
                    // With no viewModel, every input is disabled and all three visibilities below
                    // come out as 8.
                    detailInputEnabled = false;
                    editMode = false;
                    optionsEnabled = false;
                    titleEnabled = false;
                    nameEnabled = false;
                    priorityEnabled = false;
                    dueOnEnabled = false;
                    checklist = 0;
                    notesEnabled = false;
                    startedOnEnabled = false;
                    completedEnabled = false;
                    hasDetail = false;
                }
                if (viewModelFlags != 0L) {
                    dirtyFlags |= checklist != 0 ? 4096L : 2048L;
                }
                if ((dirtyFlags & 0x600L) != 0L) {
                    dirtyFlags |= editMode ? 65536L : 32768L;
                }
                if ((dirtyFlags & 0x600L) != 0L) {
                    dirtyFlags |= hasDetail ? 16384L : 8192L;
                }
                // 0 is View.VISIBLE and 8 is View.GONE. For example, type "Checklist item" shows
                // categoryGroup and dueDateView; any other type removes both from the layout.
                if (checklist != 0) {
                    checklistVisibility = 0;
                } else {
                    checklistVisibility = 8;
                }
                if (editMode) {
                    editModeVisibility = 0;
                } else {
                    editModeVisibility = 8;
                }
                if (!hasDetail) {
                    detailVisibility = 8;
                } else {
                    detailVisibility = 0;
                }
            } else {
                // The views that use these values are updated only when 0x600 is set, so these
                // defaults never reach a view.
                detailInputEnabled = false;
                editModeVisibility = 0;
                optionsEnabled = false;
                titleEnabled = false;
                nameEnabled = false;
                priorityEnabled = false;
                dueOnEnabled = false;
                checklistVisibility = 0;
                notesEnabled = false;
                startedOnEnabled = false;
                completedEnabled = false;
                detailVisibility = 0;
            }
            if ((dirtyFlags & 0x602L) != 0L) {
                LiveData<String> detailData;
                if (viewModel != null) {
                    detailData = viewModel.relatedEntityName;
                } else {
                    detailData = null;
                }
                updateLiveDataRegistration(1, detailData);
                if (detailData != null) {
                    detailText = detailData.getValue();
                } else {
                    detailText = null;
                }
            } else {
                detailText = null;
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
                // safeUnbox maps null to false, so a missing completed value unchecks the switch.
                completed = ViewDataBinding.safeUnbox(completedData != null ? completedData.getValue() : null);
            } else {
                completed = false;
            }
            if ((dirtyFlags & 0x620L) != 0L) {
                LiveData<String> descriptionData;
                if (viewModel != null) {
                    descriptionData = viewModel.description;
                } else {
                    descriptionData = null;
                }
                updateLiveDataRegistration(5, descriptionData);
                if (descriptionData != null) {
                    descriptionText = descriptionData.getValue();
                } else {
                    descriptionText = null;
                }
            } else {
                descriptionText = null;
            }
            if ((dirtyFlags & 0x640L) != 0L) {
                LiveData<String> startedOnData;
                if (viewModel != null) {
                    startedOnData = viewModel.taskTypeName;
                } else {
                    startedOnData = null;
                }
                updateLiveDataRegistration(6, startedOnData);
                if (startedOnData != null) {
                    startedOnText = startedOnData.getValue();
                } else {
                    startedOnText = null;
                }
            } else {
                startedOnText = null;
            }
            if ((dirtyFlags & 0x680L) != 0L) {
                LiveData<String> nameData;
                if (viewModel != null) {
                    nameData = viewModel.startDateText;
                } else {
                    nameData = null;
                }
                updateLiveDataRegistration(7, nameData);
                if (nameData != null) {
                    nameText = nameData.getValue();
                } else {
                    nameText = null;
                }
            } else {
                nameText = null;
            }
            if ((dirtyFlags & 0x700L) != 0L) {
                LiveData<String> titleData;
                if (viewModel != null) {
                    titleData = viewModel.title;
                } else {
                    titleData = null;
                }
                updateLiveDataRegistration(8, titleData);
                if (titleData != null) {
                    titleText = titleData.getValue();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }
        } else {
            startedOnEnabled = false;
            completed = false;
            dueOnEnabled = false;
            detailInputEnabled = false;
            detailVisibility = 0;
            optionsEnabled = false;
            notesEnabled = false;
            editModeVisibility = 0;
            nameEnabled = false;
            checklistVisibility = 0;
            priorityEnabled = false;
            titleEnabled = false;
            completedEnabled = false;
            startedOnText = null;
            dueOnText = null;
            detailText = null;
            notesText = null;
            descriptionText = null;
            titleText = null;
            nameText = null;
            saveEnabled = false;
        }
        // Enabled state and visibility depend only on the view model's own fields, so they change
        // only with 0x600. editMode drives both the completeSwitch and saveButton visibility.
        // chipLow, chipYes and chipNo follow optionsEnabled; the other chips follow
        // priorityEnabled.
        if ((dirtyFlags & 0x600L) != 0L) {
            this.categoryGroup.setVisibility(checklistVisibility);
            this.completeSwitch.setEnabled(completedEnabled);
            this.completeSwitch.setVisibility(editModeVisibility);
            this.saveButton.setVisibility(editModeVisibility);
            this.nameInput.setEnabled(nameEnabled);
            this.chipHigh.setEnabled(priorityEnabled);
            this.chipMedium.setEnabled(priorityEnabled);
            this.titleInput.setEnabled(titleEnabled);
            this.dueDateView.setVisibility(checklistVisibility);
            this.notesInput.setEnabled(notesEnabled);
            this.chipLow.setEnabled(optionsEnabled);
            this.chipNone.setEnabled(priorityEnabled);
            this.chipAll.setEnabled(priorityEnabled);
            this.descriptionInput.setVisibility(detailVisibility);
            this.descriptionInput.setEnabled(detailInputEnabled);
            this.dueOnInput.setEnabled(dueOnEnabled);
            this.startedOnInput.setEnabled(startedOnEnabled);
            this.chipYes.setEnabled(optionsEnabled);
            this.chipNo.setEnabled(optionsEnabled);
        }
        if ((dirtyFlags & 0x610L) != 0L) {
            SwitchCompat compat = this.completeSwitch;
            // setChecked runs only when the value differs, so a model value that already matches
            // the switch does not go back through checkedChangeCallback into the model.
            if (compat.isChecked() != completed) {
                compat.setChecked(completed);
            }
        }
        // Listeners are attached only on a full invalidate (0x400), not on each viewModel change,
        // because the callbacks look up the current viewModel themselves. A null callback clears
        // the listener.
        if ((0x400L & dirtyFlags) != 0L) {
            CompoundButton button = this.completeSwitch;
            InverseBindingListener callback = this.checkedChangeCallback;
            if (callback == null) {
                button.setOnCheckedChangeListener(null);
            } else {
                CompoundButtonBindingAdapter.setListeners(button, null, callback);
            }
            // These text watchers write user edits in the title and notes inputs back into the
            // model.
            TextViewBindingAdapter.setTextWatcher(this.titleInput, null, null, null, this.titleTextCallback);
            TextViewBindingAdapter.setTextWatcher(this.notesInput, null, null, null, this.notesTextCallback);
        }
        if ((dirtyFlags & 0x601L) != 0L) {
            this.saveButton.setEnabled(saveEnabled);
        }
        if ((0x680L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.nameInput, nameText);
        }
        if ((0x700L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.titleInput, titleText);
        }
        // descriptionInput2 shows description (slot 5), while descriptionInput shows detail (slot
        // 1).
        if ((0x620L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionInput2, descriptionText);
        }
        if ((dirtyFlags & 0x604L) != 0L) {
            TextViewBindingAdapter.setText(this.notesInput, notesText);
        }
        if ((dirtyFlags & 0x602L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionInput, detailText);
        }
        if ((dirtyFlags & 0x608L) != 0L) {
            TextViewBindingAdapter.setText(this.dueOnInput, dueOnText);
        }
        if ((dirtyFlags & 0x640L) != 0L) {
            TextViewBindingAdapter.setText(this.startedOnInput, startedOnText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        // Setting only 0x400 is enough, because every mask tested in executeBindings includes it.
        // This overwrites rather than ORs, and 0x400 covers the dropped bits.
        synchronized (this) {
            this.dirtyFlags = 1024L;
        }
        this.requestRebind();
    }

    static {
        (viewIndexMap = new SparseIntArray()).put(R.id.type_toolbar, 19);
        // Maps four view ids to their slots 19–22 in the view array built by mapBindings.
        TaskCreateFormBinding.viewIndexMap.put(R.id.all_day_token, 20);
        TaskCreateFormBinding.viewIndexMap.put(R.id.repeat_view, 21);
        TaskCreateFormBinding.viewIndexMap.put(R.id.save_button, 22);
    }
}
