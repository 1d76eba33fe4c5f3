/*
 * Shows one task's details, loaded by the id in the launching intent, and lets the user open the
 * editor for it. onCreate binds the layout and an EmptyState panel, starts the load at most once
 * per view model, and observes three LiveData values. The task fills the binding and the
 * attachment list, loading shows the loading panel, and loadError turns the panel into a retry
 * prompt. After the editor returns, the screen either closes because the task was deleted or
 * refetches and marks the task changed, which decides the result sent when leaving with Up.
 */
package com.ixrato.matrixgo.ui.tasks.details;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;
import app.binding.TaskDetailBindingBase;
import model.task.TaskDetail;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.tasks.create.TaskEditorActivity;

import app.attachment.AttachmentAdapter;
import app.state.EmptyState;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TaskDetailActivity extends BaseSessionActivity {

    public TaskDetailViewModel viewModel;

    @Override
    public Class<? extends SessionViewModel> getViewModelClass() {
        return TaskDetailViewModel.class;
    }

    @Override
    public int getRequestCode() {
        return 1;
    }

    @Override
    public ViewModelProvider.AndroidViewModelFactory getViewModelFactory() {
        // A missing task_id extra falls back to 0.
        return new TaskDetailViewModel.TaskDetailViewModelFactory(
                getApplication(), getIntent().getIntExtra("task_id", 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = (TaskDetailViewModel) sessionModel;

        TaskDetailBindingBase binding =
                DataBindingUtil.setContentView(this, R.layout.activity_task_detail);
        binding.setLifecycleOwner(this);

        // The panel state comes from this activity's ViewModelStore, so it survives recreation
        // along with the view model.
        final EmptyState detailState =
                new ViewModelProvider(
                        getViewModelStore(),
                        getDefaultViewModelProviderFactory())
                        .get(EmptyState.class);

        binding.setPresenter(detailState);

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra("todo_type"));
        }

        // Only the first call on this view model sends a request, so later onCreate calls reuse
        // the task already held.
        viewModel.loadIfNeeded();

        // On each non-null task, the panel switches to content, the task and a US-style date
        // pattern are bound, and the edit button that the loading observer hid is shown again.
        viewModel.task.observe(this, task -> {
            if (task == null) {
                return;
            }

            SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US);
            detailState.showContent();
            binding.setPickerState(task);
            binding.setDateFormat(format);

            // The attachment list is set up only when there are attachments, and each emission
            // creates a new adapter that replaces the previous one.
            if (!task.attachments.isEmpty()) {

                RecyclerView attachmentList =
                        TaskDetailActivity.this.findViewById(R.id.attachment_list);

                AttachmentAdapter adapter = new AttachmentAdapter(
                        TaskDetailActivity.this, null, null);
                attachmentList.setAdapter(adapter);
                attachmentList.setLayoutManager(new LinearLayoutManager(TaskDetailActivity.this));
                adapter.setItems(task.attachments);
            }

            binding.floatingButton.show();
        });

        viewModel.loading.observe(this, new TaskDetailLoadingObserver(binding, detailState));

        // Only true acts here. fetchTask sets this to false at its start, which leaves the panel
        // as the loading observer set it.
        viewModel.loadError.observe(this, failed -> {
            if (failed != null && failed) {
                // The Reload button runs fetchTask again through RetryClickListener, which turns
                // loading true and brings back the loading panel.
                RetryClickListener retryClickListener = new RetryClickListener(this);
                detailState.title.setValue("Load Failure");
                detailState.message.setValue("Unable to load task details at this time, try again later.");
                detailState.loading.setValue(Boolean.FALSE);
                detailState.buttonVisible.setValue(Boolean.TRUE);
                detailState.buttonText.setValue("Reload");
                detailState.buttonListener.setValue(retryClickListener);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // taskChanged becomes true after a successful edit, so the caller gets RESULT_OK.
            // Otherwise the screen reports cancellation.
            if (viewModel.taskChanged) {
                finishWithToken(Activity.RESULT_OK, null);
            } else {
                finishWithToken(Activity.RESULT_CANCELED, null);
            }

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the editor launch in onTapEdit.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // A deletion closes this screen too, since its task no longer exists. Any other
            // successful edit reloads the details.
            if (data != null && data.getBooleanExtra("didDelete", false)) {
                finishWithToken(Activity.RESULT_OK, null); // didDelete
                finish();
            } else {
                viewModel.fetchTask();
                viewModel.taskChanged = true;
            }
        }
    }

    /**
     * This does nothing until the task has loaded. Once it has, the loaded detail is passed to the
     * editor in edit mode.
     */
    public void onTapEdit(View view) {
        TaskDetail detail = viewModel.task.getValue();
        if (detail == null) {
            return;
        }

        Intent intent = new Intent(this, TaskEditorActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("isEditMode", true);
        extras.putParcelable("taskDetails", detail);
        startActivityForResult(intent.putExtras(extras), 0);
    }
}
