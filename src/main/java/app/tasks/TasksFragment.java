/*
 * Shows a case's tasks in a RecyclerView backed by TaskListState, and opens task screens from it.
 * The view model is built from the "case_reference_arg_params" map and loaded once, when it has no
 * list yet. The adapter and the message view follow its LiveData. Binding the last row asks for
 * the next page, and an OK result from the editor or detail screen reloads from the first page.
 * The fragment is also the TaskHandler bound into each row.
 */
package app.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TaskItemBinding;
import app.session.BaseSessionFragment;
import app.session.SessionViewModel;
import app.task.TaskHandler;

import com.ixrato.matrixgo.BR;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.tasks.create.TaskEditorActivity;
import com.ixrato.matrixgo.ui.tasks.details.TaskDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import model.task.Task;

import search.SearchEntity;

/**
 * The tasks of a case ("case_reference_arg_params" {entityType, entityId}, "attachable_entity"):
 * a row opens the task (request 2), the button creates one for the signed-in user (request 1).
 */
public class TasksFragment extends BaseSessionFragment implements TaskHandler {
    public TaskListState viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tasks;
    }

    @Override
    public int getRequestCode() {
        // Distinct from the codes 1 and 2 that onActivityResult checks for the screens this
        // fragment opens.
        return 3;
    }

    @Override
    public Class<? extends SessionViewModel> getViewModelClass() {
        return TaskListState.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        Bundle arguments = getArguments();
        // Without arguments the map is null, and TaskListRepository then sends no entity type or
        // id.
        HashMap<String, Object> params = arguments != null ? (HashMap<String, Object>) arguments.getSerializable("case_reference_arg_params") : null;
        return new TaskListState.Factory(requireActivity().getApplication(), params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast holds because getViewModelClass and getViewModelFactory both name
        // TaskListState.
        viewModel = (TaskListState) sessionModel;

        RecyclerView recyclerView = view.findViewById(R.id.tasks_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        TaskAdapter adapter = new TaskAdapter(this);
        recyclerView.setAdapter(adapter);
        // Each new list replaces the adapter's rows; setTasks copies it into the adapter's own
        // list.
        viewModel.tasks.observe(getViewLifecycleOwner(), adapter::setTasks);

        TextView message = view.findViewById(R.id.tasks_message);
        viewModel.message.observe(getViewLifecycleOwner(), text -> {
            message.setText(text);
            // A null message, as after a non-empty load, hides the view instead of leaving blank
            // space.
            message.setVisibility(text == null ? View.GONE : View.VISIBLE);
        });

        view.findViewById(R.id.new_task_button).setOnClickListener(v -> {
            // The editor needs the signed-in user as assignee; it is loaded with the first page.
            if (viewModel.currentUser == null) {
                return;
            }
            Intent intent = new Intent(requireContext(), TaskEditorActivity.class)
                    .putExtra("user_info", viewModel.currentUser)
                    .putExtra("relatedCase", (SearchEntity) requireArguments().getParcelable("attachable_entity"));
            startActivityWithToken(1, intent);
        });

        // A kept view model already has tasks when the view is recreated, so only the first
        // creation triggers a reload.
        if (viewModel.tasks.getValue() == null) {
            viewModel.reload();
        }
    }

    @Override
    public void onTaskClick(Task task) {
        // Checklist items take precedence over services, e.g. a task flagged as both is sent as
        // "Checklist item".
        String type = task.isChecklistItem ? "Checklist item" : task.isService ? "Service" : "Task";
        Intent intent = new Intent(requireContext(), TaskDetailActivity.class)
                .putExtra("task_id", task.taskId)
                .putExtra("todo_type", type);
        startActivityWithToken(2, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requests 1 and 2 reload, and only on RESULT_OK, so a cancelled editor leaves the
        // list as it is.
        if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {
            viewModel.reload();
        }
    }

    public static final class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.Holder> {
        public final TasksFragment fragment;
        /**
         * Months are abbreviated in English whatever the device locale.
         */
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        public final ArrayList<Task> tasks = new ArrayList<>();

        public TaskAdapter(TasksFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * A null list shows no rows.
         */
        public void setTasks(List<Task> list) {
            tasks.clear();
            if (list != null) {
                tasks.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TaskItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.task_list_content, parent, false);
            return new Holder(binding);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.binding.setTask(tasks.get(position));
            holder.binding.setDateFormat(dateFormat);
            // The handler is set by its BR id, so the row layout's click binding calls onTaskClick
            // on this fragment.
            holder.binding.setVariable(BR.taskHandler, fragment);
            holder.binding.executePendingBindings();
            // Binding the last row asks for the next page; loadMore ignores the call while a load
            // runs or no next URL exists, so rebinding that row sends no extra request.
            if (position == tasks.size() - 1) {
                fragment.viewModel.loadMore();
            }
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }

        public static final class Holder extends RecyclerView.ViewHolder {
            public final TaskItemBinding binding;

            public Holder(TaskItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
