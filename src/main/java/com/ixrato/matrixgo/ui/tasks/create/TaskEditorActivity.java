/*
 * Creates or edits a task, checklist item or service on a form bound to a TaskEditorViewModel
 * built from the launching intent. onCreate wires the view model's save, failure, delete and error
 * LiveData to toasts, dialogs, analytics events and finishing with a result, and sets up the
 * priority and checklist answer chips. Task type and related entity are chosen in other activities
 * and come back through onActivityResult. Dates pass through a date dialog and then a time dialog,
 * carrying id 0 for start and 1 for due. Save and delete show a loading dialog tagged
 * network_dialog, which the failure observers dismiss.
 */
package com.ixrato.matrixgo.ui.tasks.create;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;

import dialogs.DatePickerFragment;
import dialogs.DeleteConfirmationDialog;
import dialogs.ReadOnlyDialog;
import dialogs.SaveFailedDialog;
import dialogs.TimePickerFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.bridge.MultiCallback;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;
import com.ixrato.matrixgo.ui.tasks.create.type.TaskTypeSelectionActivity;

import app.binding.TaskFormBinding;

import listeners.CategoryChangeListener;
import listeners.InputFocusListener;
import listeners.PriorityChangeListener;

import app.dialog.LoadingDialog;

import model.task.TaskDetail;
import model.task.TaskType;

import app.user.UserSummary;

import search.SearchEntity;

import java.util.Date;

public class TaskEditorActivity extends BaseSessionActivity implements TimePickerFragment.TimeSelectionCallback, DatePickerFragment.DateSelectionCallback, ReadOnlyDialog.ReadOnlyDismissListener, DeleteConfirmationDialog.DeleteConfirmationCallback {

    public static final int NO_REQUEST;

    public TaskEditorViewModel viewModel;

    static {
        NO_REQUEST = 0;
    }

    @Override
    public final ViewModelProvider.AndroidViewModelFactory getViewModelFactory() {
        Intent intent = getIntent();

        TaskEditorViewModel.TaskEditorViewModelFactory factory;

        // In edit mode taskDetails must be present, because its flags are read directly; otherwise
        // user_info and relatedCase are read and either may be null.
        boolean isEditMode = intent.getBooleanExtra("isEditMode", false);
        if (isEditMode) {

            TaskDetail detail = intent.getParcelableExtra("taskDetails");

            // The checklist flag wins over the service flag when both are set; this name is used
            // in the title, toasts and read-only message.
            String entityName = detail.isChecklistItem ? "Checklist item" : detail.isService ? "Service" : "Task";
            factory = new TaskEditorViewModel.TaskEditorViewModelFactory(getApplication(), detail, entityName);
        }
        else {

            UserSummary userSummary = intent.getParcelableExtra("user_info");
            SearchEntity searchEntity = intent.getParcelableExtra("relatedCase");
            factory = new TaskEditorViewModel.TaskEditorViewModelFactory(getApplication(), userSummary, searchEntity);

        }
        return factory;
    }

    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return TaskEditorViewModel.class;
    }

    @Override
    public final int getRequestCode() {
        return 3;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; the cast relies on getViewModelClass naming
        // TaskEditorViewModel.
        viewModel = (TaskEditorViewModel) sessionModel;

        TaskFormBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_task_editor);
        binding.setViewModel(viewModel);
        // Needed so the layout's LiveData expressions update the views.
        binding.setLifecycleOwner(this);

        boolean isEditMode = viewModel.isEditMode();

        // Toolbar setup
        Toolbar toolbar = binding.toolbar;
        if (!isEditMode) {
            toolbar.setTitle("Create Task");
        }
        else {
            toolbar.setTitle("Edit " + viewModel.entityName);
        }

        setSupportActionBar(toolbar);

        // ActionBar setup
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        viewModel.fabVisible.observe(this, new FabVisibilityObserver(binding));

        viewModel.saveSucceeded.observe(this, value -> {
            // Null and false are ignored, so only a true value finishes the screen.
            if (value != null && value) {
                boolean editing = viewModel.isEditMode();
                String actionPerformed = editing ? "edited" : "created";
                Toast.makeText(
                        this,
                        viewModel.entityName + " has been successfully " + actionPerformed,
                        Toast.LENGTH_SHORT
                ).show();
                // didDelete false tells the caller the task still exists; the launching intent,
                // with that extra added, is returned as the result data.
                finishWithToken(Activity.RESULT_OK, getIntent().putExtra("didDelete", false));
                if (editing) {
                    MultiCallback.analytics.logEvent("edit_task", null);
                }
                else {
                    MultiCallback.analytics.logEvent("create_task", null);
                }
                finish();
            }
        });

        viewModel.saveFailed.observe(this, value -> {
            if (value != null && value) {
                // Reset first because LiveData sends its last value again to a new observer, which
                // would show the dialog again after recreation.
                viewModel.saveFailed.setValue(false);
                String title = viewModel.errorTitle;
                String message = viewModel.errorMessage;
                ((LoadingDialog) getSupportFragmentManager().findFragmentByTag("network_dialog")).dismiss();
                // The loading dialog from the save button is dismissed before the error dialog
                // appears.
                SaveFailedDialog.newInstance(title, message).show(getSupportFragmentManager(), "SaveError");
            }
        });

        viewModel.deleteSucceeded.observe(this, value -> {
            if (value != null && value) {
                Toast.makeText(
                        this,
                        viewModel.entityName + " has been successfully deleted",
                        Toast.LENGTH_SHORT
                ).show();
                MultiCallback.analytics.logEvent("delete_task", null);
                finishWithToken(Activity.RESULT_OK, getIntent().putExtra("didDelete", true));
                finish();
            }
        });

        viewModel.taskError.observe(this, errorType -> {
            if (errorType == null) {
                return;
            }

            String title = viewModel.errorTitle;
            String message = viewModel.errorMessage;
            ((LoadingDialog) getSupportFragmentManager().findFragmentByTag("network_dialog")).dismiss();

            SaveFailedDialog dialog = SaveFailedDialog.newInstance(title, message);
            // Only a not-found error closes the editor when the dialog is dismissed, through
            // DeleteDismissListener reporting didDelete true; other errors leave the form open.
            dialog.dismissCallback = errorType == TaskEditorViewModel.TaskErrorType.TASK_NOT_FOUND ? new DeleteDismissListener(this) : null;
            dialog.show(getSupportFragmentManager(), "SaveError");
            // Cleared after showing so the error is not shown again when the observer is
            // registered again.
            viewModel.taskError.setValue(null);
        });

        // Priority
        int selectedChipId;
        // Maps the priority text to its chip; any value other than Normal, Low or High selects the
        // none chip.
        switch (viewModel.priority) {
            case "Normal":
                selectedChipId = R.id.priority_normal;
                break;
            case "Low":
                selectedChipId = R.id.priority_low;
                break;
            case "High":
                selectedChipId = R.id.priority_high;
                break;
            default:
                selectedChipId = R.id.priority_none;
                break;
        }

        ChipGroup chipGroup = binding.priorityGroup;
        chipGroup.check(selectedChipId);
        // Attached after check, so setting the initial chip does not call the listener.
        chipGroup.setOnCheckedChangeListener(new PriorityChangeListener(this));

        // Uses the enum constant's name; only constants named Yes and No map to their own chips,
        // any other constant to the unknown chip.
        String selectedAnswer = viewModel.checklistAnswer.name();
        switch(selectedAnswer) {
            case "Yes":
                selectedChipId = R.id.category_yes;
                break;
            case "No":
                selectedChipId = R.id.category_no;
                break;
            default:
                selectedChipId = R.id.category_unknown;
                break;
        }

        chipGroup = binding.checklistAnswerGroup;
        chipGroup.check(selectedChipId);

        chipGroup.setOnCheckedChangeListener(new CategoryChangeListener(this));

        // Request code 1 is read back in onActivityResult as the task type result.
        binding.taskTypeInput.setOnClickListener(v -> startActivityForResult(
                new Intent(this, TaskTypeSelectionActivity.class)
                        .putExtra("preselect_task_type", viewModel.taskType),
                1
        ));

        binding.startDateInput.setOnClickListener(v -> {
            Date dateSelected = viewModel.startDate;
            DatePickerFragment picker = new DatePickerFragment();
            Bundle args = new Bundle();
            args.putSerializable("date", dateSelected);
            // id 0 marks the start date and travels through the date and time pickers to
            // onTimeSelected.
            args.putInt("id", 0);
            picker.setArguments(args);
            picker.show(getSupportFragmentManager(), "dateSelect");
        });

        binding.dueOnInput.setOnClickListener(v -> {
            Date dateSelected = viewModel.dueDate;
            DatePickerFragment picker = new DatePickerFragment();
            Bundle args = new Bundle();
            args.putSerializable("date", dateSelected);
            // id 1 marks the due date.
            args.putInt("id", 1);
            picker.setArguments(args);
            picker.show(getSupportFragmentManager(), "dateSelect");
        });

        binding.relatedToInput.setOnClickListener(v -> {
            // The related entity cannot change in edit mode or when the view model disallows it.
            if (viewModel.isEditMode() || !viewModel.canChangeRelatedEntity()) {
                return;
            }

            startActivityForResult(new Intent(this, AttachmentEntitySelectionActivity.class)
                            .putExtra(
                                    "preselect_attachment_entity",
                                    viewModel.relatedEntity),
                    2
            );
        });

        binding.fab.setOnClickListener(v -> {
            // Shown before saving so the failure observers can find it by the network_dialog tag
            // and dismiss it.
            LoadingDialog.newInstance("Saving task...").show(getSupportFragmentManager(), "network_dialog");
            viewModel.save();
        });

        binding.deleteButton.setOnClickListener(unused -> {
            DeleteConfirmationDialog dialog = new DeleteConfirmationDialog("task");
            dialog.show(getSupportFragmentManager(), "delete_confirmation");
        });

        TextInputEditText[] editTexts = {
                binding.taskTypeInput,
                binding.startDateInput,
                binding.dueOnInput,
                binding.relatedToInput,
        };

        // Disable Edittext
        InputFocusListener focusListener = new InputFocusListener(this);
        for (TextInputEditText editText : editTexts) {
            // Without a key listener these fields take no typed input, so their values change only
            // through the pickers and selection screens.
            editText.setKeyListener(null);
            editText.setOnFocusChangeListener(focusListener);
        }

        // Tell the user when the task can only be viewed
        if (viewModel.isEditMode() && viewModel.editPermissions.isEmpty() && !viewModel.readOnlyAcknowledged) {

            // Empty editPermissions means the item cannot be edited; readOnlyAcknowledged is set
            // when this dialog is dismissed, so it is not shown again after recreation.
            String message = "This " + viewModel.entityName + " is read only.";

            ReadOnlyDialog dialog = new ReadOnlyDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title", "Editing Disabled");
            bundle.putString("message", message);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "ReadOnlyFragment");
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the current values unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // A null type clears the shown name to an empty string.
                TaskType selected = data.getParcelableExtra("selectedTaskType");
                viewModel.taskType = selected;
                viewModel.taskTypeName.setValue(
                        selected == null ? "" : selected.fullDisplayName
                );
                break;
            case 2:
                SearchEntity entity = data.getParcelableExtra("selectedEntity");
                viewModel.relatedEntity = entity;
                if (entity != null) {
                    // postValue hands the new name to the main thread instead of setting it at
                    // once.
                    viewModel.relatedEntityName.postValue(entity.firstSubDisplay);
                }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up closes the editor as cancelled with no result data.
        finishWithToken(Activity.RESULT_CANCELED, null);
        finish();
        return true;
    }

    @Override
    public final void onDateSelected(Date selectedDate, int id) {
        // The chosen date opens a time picker with the same id, so the value is stored only once a
        // time is also chosen.
        TimePickerFragment picker = new TimePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("date", selectedDate);
        bundle.putInt("id", id);
        picker.setArguments(bundle);
        picker.show(getSupportFragmentManager(), "timeSelect");
    }

    @Override
    public final void onTimeSelected(Date selectedDate, int id) {
        // Ids other than 0 and 1 are ignored.
        if (id == 0) {
            viewModel.startDate = selectedDate;
            TaskEditorViewModel.updateDateText(selectedDate, viewModel.startDateText);
        }
        else if (id == 1) {
            viewModel.dueDate = selectedDate;
            TaskEditorViewModel.updateDateText(selectedDate, viewModel.dueDateText);
        }
    }

    @Override
    public final void onReadOnlyDismissed() {
        // Stops the read-only dialog from being shown again in onCreate.
        viewModel.readOnlyAcknowledged = true;
    }

    @Override
    public final void onDeleteConfirmed() {
        // Uses the same network_dialog tag as saving, which the task error observer looks up to
        // dismiss.
        LoadingDialog.newInstance("Deleting task...").show(getSupportFragmentManager(), "network_dialog");

        viewModel.delete();
    }

}
