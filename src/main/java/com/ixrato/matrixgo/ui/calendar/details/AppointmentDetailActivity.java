/*
 * Shows one appointment's details and is the entry point to editing it. getViewModelFactory builds
 * an AppointmentDetailViewModel for the "appointment_id" extra, and onCreate observes that model's
 * appointment, loading and error LiveData, starting a load only when none is present or running.
 * onTapEdit opens the editor directly, or first shows a ReadOnlyDialog whose dismissal may open
 * it. The editor's result either reloads the details or finishes this screen, and the view model's
 * resultCode is passed back when the user navigates up.
 */
package com.ixrato.matrixgo.ui.calendar.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.attachment.AttachmentAdapter;
import app.binding.BaseCalendarBinding;
import dialogs.ReadOnlyDialog;
import model.Attendee;
import app.session.BaseSessionActivity;
import app.session.SessionViewModel;
import app.state.EmptyState;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.api.calendar.AppointmentDetail;
import com.ixrato.matrixgo.ui.calendar.create.AppointmentEditorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AppointmentDetailActivity extends BaseSessionActivity implements ReadOnlyDialog.ReadOnlyDismissListener {

    /**
     * Assigned in onCreate from sessionModel; RetryClickListener reads it at click time, so it is
     * null before onCreate runs.
     */
    public AppointmentDetailViewModel viewModel;

    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return AppointmentDetailViewModel.class;
    }

    @Override
    public final ViewModelProvider.AndroidViewModelFactory getViewModelFactory() {
        Intent intent = getIntent();
        // A missing extra yields 0, which the view model still uses as the id to request.
        int appointmentId = intent.getIntExtra("appointment_id", 0);
        return new AppointmentDetailViewModel.AppointmentDetailViewModelFactory(getApplication(), appointmentId);
    }

    @Override
    public final int getRequestCode() {
        return 2;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast holds only because getViewModelClass names AppointmentDetailViewModel.
        viewModel = (AppointmentDetailViewModel) sessionModel;

        final BaseCalendarBinding binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_appointment_detail);
        binding.setLifecycleOwner(this);

        // Scoped to this activity, so the same EmptyState instance survives configuration changes.
        EmptyState state = new ViewModelProvider(this).get(EmptyState.class);
        binding.setPresenter(state);

        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        viewModel.appointment.observe(this, appointment -> {
            if (appointment != null) {
                String dateFormat;
                // All-day and no-time appointments drop the ",h:mma" part, so only month, day and
                // year are shown.
                if (appointment.allDay || appointment.noTime) {
                    dateFormat = "MMM d, yyyy";
                } else {
                    dateFormat = "MMM d, yyyy, h:mma";
                }
                SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, Locale.US);

                // The empty state is reset before binding, so the loaded appointment replaces any
                // loading or error content.
                state.reset();
                binding.setDateFormat(dateFormatter);
                binding.setAppointment(appointment);

                // A fresh adapter is built on each emission with attachments, while an empty list
                // clears the adapter so rows from an earlier load don't linger.
                if (!appointment.attachments.isEmpty()) {
                    RecyclerView attachmentList = findViewById(R.id.delegated_items);
                    AttachmentAdapter adapter = new AttachmentAdapter(this, null, null);
                    attachmentList.setAdapter(adapter);
                    attachmentList.setLayoutManager(new LinearLayoutManager(this));
                    adapter.setItems(appointment.attachments);
                } else {
                    ((RecyclerView) findViewById(R.id.delegated_items)).setAdapter(null);
                }

                // The button appears only once an appointment has arrived, and
                // DetailLoadingObserver hides it again whenever a load starts.
                binding.editButton.show();
            }
        });

        viewModel.loading.observe(this, new DetailLoadingObserver(binding, state));

        // Only a true value acts, so the false set at the start of each reload leaves the screen
        // alone.
        viewModel.error.observe(this, failed -> {
            if (failed != null && failed) {
                // The retry listener reloads only when nothing is loaded and no load is running.
                RetryClickListener listener = new RetryClickListener(this);

                state.title.setValue("Load Failure");
                state.message.setValue("Unable to load appointment details at this time, try again later.");
                state.loading.setValue(Boolean.FALSE);
                state.retryVisible.setValue(Boolean.TRUE);
                state.retryText.setValue("Reload");
                state.retryListener.setValue(listener);
            }
        });

        // load the appointment unless it is already loaded or loading
        if (viewModel.appointment.getValue() == null) {
            // A null value counts as not loading, the same test RetryClickListener uses.
            Boolean loading = viewModel.loading.getValue();
            if (loading == null || !loading) {
                viewModel.reloadAppointment();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Passes the view model's resultCode, which is 0 unless a successful edit set it to 3.
            finishWithToken(viewModel.resultCode, null);
            finish();
            return true;
        }

        // activity didn't handle this, let super decide
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the editor immediately when there is no readOnlyMessage; otherwise onReadOnlyDismissed
     * decides later whether the editor opens.
     */
    public void onTapEdit(View view) {
        AppointmentDetail detail = viewModel.appointment.getValue();
        if (detail == null) {
            // appointment details are not loaded yet
            return;
        }

        if (detail.readOnlyMessage == null) {
            // no message to display
            openEditor(detail);
            return;
        }

        String title;
        // Any readOnlyMode other than "Full", null included, is treated as limited editing.
        if ("Full".equals(detail.readOnlyMode)) {
            // editing is completely disabled
            title = "Editing Disabled";
        } else {
            // editing is partially limited
            title = "Editing Limited";
        }

        String message = detail.readOnlyMessage;

        ReadOnlyDialog dialog = new ReadOnlyDialog();

        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        dialog.setArguments(arguments);

        dialog.show(getSupportFragmentManager(), "ReadOnlyDialog");
    }

    @Override
    public final void onReadOnlyDismissed() {
        AppointmentDetail detail = viewModel.appointment.getValue();
        if (detail == null) {
            return;
        }

        if (detail.readOnlyMode != null && detail.readOnlyMode.equals("Full")) {
            return;
        }

        openEditor(detail);
    }

    /**
     * Copies the detail's fields into extras for AppointmentEditorActivity and starts it for a
     * result. isPartiallyEditable is true for any non-null readOnlyMode.
     */
    public final void openEditor(AppointmentDetail detail) {
        Intent intent = new Intent(this, AppointmentEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditMode", true);
        bundle.putSerializable("appointmentId", detail.appointmentId);
        bundle.putParcelableArrayList("relatedCases", detail.attachments);
        bundle.putSerializable("startTime", detail.startTime);
        bundle.putSerializable("endTime", detail.endTime);
        bundle.putParcelable("appointmentType", detail.appointmentType);
        bundle.putParcelable("organizer", detail.organizer);
        bundle.putBoolean("isAllDay", detail.allDay);
        bundle.putBoolean("isNoTime", detail.noTime);
        bundle.putString("subject", detail.subject);
        bundle.putString("location", detail.location);
        bundle.putString("description", detail.description);
        bundle.putBoolean("isPartiallyEditable", detail.readOnlyMode != null);

        // Each detail attendee is converted into a model Attendee, because putParcelableArrayList
        // needs a list of Parcelable items.
        ArrayList<Attendee> attendees = new ArrayList<>(detail.attendees.size());
        for (AppointmentDetail.Attendee attendee : detail.attendees) {
            attendees.add(new Attendee(attendee));
        }

        bundle.putParcelableArrayList("attendees", attendees);

        intent.putExtras(bundle);
        // Request code 1 is the one onActivityResult matches.
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1:
                // RESULT_OK sets resultCode to 3 and refetches, so the up-navigation result
                // reflects the edit; result 1 finishes this screen with 4 instead.
                if (resultCode == RESULT_OK) {
                    // appointment was updated in editor, reload detail data so that it
                    // has changes
                    viewModel.resultCode = 3;
                    viewModel.reloadAppointment();

                } else if (resultCode == 1) {
                    // cascade the editor's result up through the activity stack
                    finishWithToken(4, null);
                    finish();

                    // any other result code is ignored
                }
                break;
        }
    }
}
