/*
 * Collects one appointment's fields on a single screen: the ViewModel holds all state, and this
 * activity wires views, pickers and dialogs to it. getViewModelFactory builds that ViewModel from
 * intent extras, either filling every field for editing or seeding only start time, organizer and
 * an optional case for creation. Picker activities report back through onActivityResult, and date
 * and time dialogs through onDateSelected and onTimeSelected; each writes into the ViewModel.
 * onCreate observes the ViewModel's LiveData to drive the title, FAB, radio buttons, field
 * enabling and loading dialogs, and to finish the screen once a save or delete succeeds.
 */
package com.ixrato.matrixgo.ui.calendar.create;

import dialogs.DatePickerFragment;
import dialogs.DeleteConfirmationDialog;
import dialogs.SaveFailedDialog;
import dialogs.TimePickerFragment;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.bridge.MultiCallback;

import com.google.android.material.textfield.TextInputEditText;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.calendar.create.attendee.AttendeeListActivity;
import com.ixrato.matrixgo.ui.calendar.create.organizer.OrganizerSelectionActivity;
import com.ixrato.matrixgo.ui.calendar.create.type.AppointmentTypeSelectionActivity;
import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;

import app.binding.CreateAppointmentBinding;
import app.calendar.focus.ResumedFocusClickListener;
import app.session.BaseSessionActivity;
import app.session.SessionViewModel;
import app.user.UserSummary;
import search.SearchEntity;
import app.dialog.LoadingDialog;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Screen for creating or editing one appointment. It finishes with result -1 after a save, 1 after
 * a delete and 0 when the up arrow is used. Picker activities use request codes 1 to 4. Date and time
 * dialogs use id 0 for the start and 1 for the end.
 */
public class AppointmentEditorActivity extends BaseSessionActivity implements DatePickerFragment.DateSelectionCallback, TimePickerFragment.TimeSelectionCallback, DeleteConfirmationDialog.DeleteConfirmationCallback, View.OnClickListener {
    @Override // dialogs.DeleteConfirmationDialog.DeleteConfirmationCallback
    public void onDeleteConfirmed() {
        // Runs after the user confirms in DeleteConfirmationDialog; the activity does not finish
        // here but later, when the deleted observer set up in onCreate sees true.
        AppointmentEditorViewModel viewModel = (AppointmentEditorViewModel) this.sessionModel;
        LoadingDialog.newInstance("Deleting Appointment ...").show(getSupportFragmentManager(), "network_dialog");
        viewModel.delete();
    }

    @Override
    public Class<? extends SessionViewModel> getViewModelClass() {
        return AppointmentEditorViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // In edit mode every field comes from extras, and "appointmentId" is cast to Integer and
        // unboxed, so an edit intent without that extra would throw here.
        Intent intent = getIntent();
        AppointmentEditorViewModel.Factory factory;
        if (intent.getBooleanExtra("isEditMode", false)) {
            return new AppointmentEditorViewModel.Factory(getApplication(), ((Integer) intent.getSerializableExtra("appointmentId")).intValue(), intent.getStringExtra("subject"), intent.getStringExtra("location"), intent.getStringExtra("description"), intent.getBooleanExtra("isNoTime", false), intent.getBooleanExtra("isAllDay", false), intent.getParcelableExtra("organizer"), intent.getParcelableExtra("appointmentType"), (Date) intent.getSerializableExtra("startTime"), (Date) intent.getSerializableExtra("endTime"), intent.getParcelableArrayListExtra("attendees"), intent.getParcelableArrayListExtra("relatedCases"), intent.getBooleanExtra("isPartiallyEditable", false));
        }
        // -1 marks a missing start time and becomes a null start; for example, start_time
        // 1700000000000 becomes that Long, while no extra gives null.
        long startMillis = intent.getLongExtra("start_time", -1L);
        UserSummary defaultOrganizer = intent.getParcelableExtra("default_organizer");
        SearchEntity relatedCase = intent.getParcelableExtra("related_case");
        Long start = null;
        // Both branches build the same factory; only the case branch also sets relatedCases, as a
        // mutable one-element list holding the passed case.
        if (relatedCase != null) {
            Application application = getApplication();
            if (startMillis != -1) {
                start = Long.valueOf(startMillis);
            }
            factory = new AppointmentEditorViewModel.Factory(application, start, defaultOrganizer);
            factory.relatedCases = new ArrayList(Collections.singletonList(relatedCase));
        } else {
            Application application = getApplication();
            if (startMillis != -1) {
                start = Long.valueOf(startMillis);
            }
            factory = new AppointmentEditorViewModel.Factory(application, start, defaultOrganizer);
        }
        return factory;
    }

    @Override
    public int getRequestCode() {
        // Returns 5, which stays clear of the picker request codes 1 to 4 handled in
        // onActivityResult.
        return 5;
    }

    @Override // dialogs.TimePickerFragment.TimeSelectionCallback
    public void onTimeSelected(Date date, int id) {
        AppointmentEditorViewModel viewModel = (AppointmentEditorViewModel) this.sessionModel;
        // Reached through the time picker that onDateSelected opens with the same id; any id other
        // than 0 or 1 is ignored.
        if (id != 0) {
            if (id != 1) {
                return;
            }
            viewModel.setEndDate(date, true);
        } else {
            viewModel.setStartDate(date, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppointmentEditorViewModel viewModel = (AppointmentEditorViewModel) this.sessionModel;
        // A picker that is cancelled or backed out of leaves the ViewModel untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request codes map as 1 entity, 2 appointment type, 3 organizer, 4 attendees; any other
        // code falls through and does nothing.
        if (requestCode != 1) {
            if (requestCode != 2) {
                if (requestCode != 3) {
                    if (requestCode != 4) {
                        return;
                    }
                    viewModel.setAttendees(intent.getParcelableArrayListExtra("selectedAttendees"));
                    return;
                } else {
                    // The organizer and its label are set together before refreshFabVisible runs.
                    // This requires a non-null "selectedOrganizer" extra.
                    UserSummary organizer = intent.getParcelableExtra("selectedOrganizer");
                    viewModel.organizer = organizer;
                    viewModel.organizerLabel.setValue(organizer.informalDisplayName);
                    viewModel.refreshFabVisible();
                    return;
                }
            }
            // Request code 2: the chosen type is passed straight to the ViewModel.
            viewModel.setAppointmentType(intent.getParcelableExtra("selectedAppointmentType"));
            return;
        }
        // Request code 1: the chosen entity becomes the appointment's related case.
        viewModel.setRelatedEntity(intent.getParcelableExtra("selectedEntity"));
    }

    @Override // dialogs.DatePickerFragment.DateSelectionCallback
    public void onDateSelected(Date date, int id) {
        AppointmentEditorViewModel viewModel = (AppointmentEditorViewModel) this.sessionModel;
        // When neither start nor end is fixed, the chosen date goes to a time picker with the same
        // id, and the ViewModel changes only later in onTimeSelected; otherwise the date is
        // applied at once.
        if (!viewModel.startFixed && !viewModel.endFixed) {
            TimePickerFragment timePickerFragment = new TimePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("date", date);
            bundle.putInt("id", id);
            timePickerFragment.setArguments(bundle);
            timePickerFragment.show(getSupportFragmentManager(), "timeSelect");
            return;
        }
        if (id != 0) {
            if (id != 1) {
                return;
            }
            viewModel.setEndDate(date, true);
        } else {
            viewModel.setStartDate(date, true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the support library the up event is handled, so no default up
        // navigation also runs.
        finishWithToken(RESULT_CANCELED, null);
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Index for the loop over the picker fields at the end of this method.
        int i = 0;
        super.onCreate(savedInstanceState);
        // The same ViewModel instance is captured by every listener and observer set up below.
        AppointmentEditorViewModel viewModel = (AppointmentEditorViewModel) this.sessionModel;
        CreateAppointmentBinding binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_appointment_editor);
        binding.setPresenter(viewModel);
        binding.setLifecycleOwner(this);
        // A non-null appointmentId means an existing appointment, so the edit title is shown;
        // otherwise the create title is shown.
        String title = getString(viewModel.appointmentId != null ? R.string.title_edit_appointment : R.string.title_create_appointment);
        Toolbar toolbar = binding.toolbar;
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        viewModel.fabVisible.observe(this, new FabVisibilityObserver(binding));
        // Null or false is ignored; on true the analytics event name depends on whether
        // appointmentId was set, then the screen finishes.
        viewModel.saved.observe(this, new Observer() {
            @Override
            public void onChanged(Object obj) {
                Boolean saved = (Boolean) obj;
                if (saved == null || !saved) {
                    return;
                }
                if (viewModel.appointmentId != null) {
                    MultiCallback.analytics.logEvent("edit_appointment", null);
                } else {
                    MultiCallback.analytics.logEvent("create_appointment", null);
                }
                Toast.makeText(AppointmentEditorActivity.this, "Appointment Saved", Toast.LENGTH_LONG).show();
                finishWithToken(RESULT_OK, null);
                finish();
            }
        });
        // Fires only on true, then logs, toasts and finishes the screen.
        viewModel.deleted.observe(this, new Observer() {
            @Override
            public void onChanged(Object obj) {
                Boolean deleted = (Boolean) obj;
                if (deleted == null || !deleted) {
                    return;
                }
                MultiCallback.analytics.logEvent("delete_appointment", null);
                Toast.makeText(AppointmentEditorActivity.this, "Appointment Deleted", Toast.LENGTH_LONG).show();
                finishWithToken(RESULT_FIRST_USER, null);
                finish();
            }
        });
        // Handles failures of the save started from the FAB, which showed a loading dialog under
        // the "network_dialog" tag.
        viewModel.saveError.observe(this, new Observer() {
            @Override
            public void onChanged(Object obj) {
                Boolean failed = (Boolean) obj;
                if (failed == null || !failed) {
                    return;
                }
                // Resetting the flag first keeps LiveData from delivering true again to a
                // re-attached observer, for example after rotation, which would show the dialog
                // twice.
                viewModel.saveError.setValue(Boolean.FALSE);
                ((LoadingDialog) getSupportFragmentManager().findFragmentByTag("network_dialog")).dismiss();
                // The dialog text comes from errorTitle and errorMessage on the ViewModel.
                SaveFailedDialog.newInstance(viewModel.errorTitle, viewModel.errorMessage).show(getSupportFragmentManager(), "SaveError");
            }
        });
        viewModel.radioSelection.observe(this, new RadioSelectionObserver(binding));
        viewModel.caseEnabled.observe(this, new CaseEnabledObserver(binding));
        viewModel.readOnly.observe(this, new EditFieldsEnabledObserver(binding));
        // A null value is ignored; true shows a loading dialog tagged "loadingDefaults" and false
        // dismisses it.
        viewModel.defaultsLoading.observe(this, new Observer() {
            @Override
            public void onChanged(Object obj) {
                Boolean loading = (Boolean) obj;
                if (loading == null) {
                    return;
                }
                if (!loading) {
                    // The instanceof check also covers a missing fragment, so false arriving
                    // without a shown dialog does nothing.
                    Fragment dialog = getSupportFragmentManager().findFragmentByTag("loadingDefaults");
                    if (dialog instanceof LoadingDialog) {
                        ((LoadingDialog) dialog).dismiss();
                        return;
                    }
                    return;
                }
                // Shows the loading dialog and commits the transaction immediately
                LoadingDialog.newInstance(null).showNow(getSupportFragmentManager(), "loadingDefaults");
            }
        });
        // caseInput opens entity selection (request 1), preselecting the current entity.
        binding.caseInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(AppointmentEditorActivity.this, AttachmentEntitySelectionActivity.class);
                intent.putExtra("preselect_attachment_entity", viewModel.entity);
                startActivityForResult(intent, 1);
            }
        });
        // typeInput opens appointment type selection (request 2).
        binding.typeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(AppointmentEditorActivity.this, AppointmentTypeSelectionActivity.class);
                intent.putExtra("preselect_appointment_type", viewModel.appointmentType);
                startActivityForResult(intent, 2);
            }
        });
        // Opens organizer selection (request 3), passing the current organizer and
        // defaultOrganizerId as the recommended one.
        binding.organizerInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(AppointmentEditorActivity.this, OrganizerSelectionActivity.class);
                intent.putExtra("preselect_organizer", viewModel.organizer);
                intent.putExtra("recommended_organizer_id", viewModel.defaultOrganizerId);
                startActivityForResult(intent, 3);
            }
        });
        // All three radio buttons share this activity's onClick, which sets the time mode.
        binding.busyRadio.setOnClickListener(this);
        binding.allDayRadio.setOnClickListener(this);
        binding.timedRadio.setOnClickListener(this);
        // startInput opens the start date picker (id 0), seeded with startDate.
        binding.startInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Date date = viewModel.startDate;
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("date", date);
                arguments.putInt("id", 0);
                datePickerFragment.setArguments(arguments);
                datePickerFragment.show(getSupportFragmentManager(), "dateSelect");
            }
        });
        // endInput opens the end date picker (id 1), seeded with endDate.
        binding.endInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Date date = viewModel.endDate;
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("date", date);
                arguments.putInt("id", 1);
                datePickerFragment.setArguments(arguments);
                datePickerFragment.show(getSupportFragmentManager(), "dateSelect");
            }
        });
        // attendeesInput opens the attendee list (request 4), passing the current attendees and
        // entity.
        binding.attendeesInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(AppointmentEditorActivity.this, AttendeeListActivity.class);
                intent.putExtra("attendees", viewModel.attendees);
                intent.putExtra("entity", viewModel.entity);
                startActivityForResult(intent, 4);
            }
        });
        // deleteButton only asks for confirmation; deletion starts in onDeleteConfirmed.
        binding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                new DeleteConfirmationDialog("appointment").show(getSupportFragmentManager(), "delete_confirmation");
            }
        });
        // Saving shows the same "network_dialog" tag that the saveError observer later looks up
        // and dismisses.
        binding.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoadingDialog.newInstance("Saving Appointment ...").show(getSupportFragmentManager(), "network_dialog");
                viewModel.save();
            }
        });
        // Six fields, matching the loop bound below.
        TextInputEditText[] pickerFields = {binding.caseInput, binding.typeInput, binding.organizerInput, binding.startInput, binding.endInput, binding.attendeesInput};
        ResumedFocusClickListener focusListener = new ResumedFocusClickListener(this);
        // Selection fields open pickers instead of accepting typed input
        while (i < 6) {
            TextInputEditText field = pickerFields[i];
            field.setKeyListener(null);
            field.setOnFocusChangeListener(focusListener);
            i++;
        }
    }

    @Override
    public void onClick(View view) {
        AppointmentEditorViewModel viewModel = (AppointmentEditorViewModel) this.sessionModel;
        // Each radio gives a distinct pair for the first two setTimeMode flags, allDay (false,
        // false), busy (true, false) and timed (false, true), with the third flag always true;
        // other view ids change nothing.
        int id = view.getId();
        if (id == R.id.allDayRadio) {
            viewModel.setTimeMode(false, false, true);
        } else if (id == R.id.busyRadio) {
            viewModel.setTimeMode(true, false, true);
        } else if (id == R.id.timedRadio) {
            viewModel.setTimeMode(false, true, true);
        }
    }
}
