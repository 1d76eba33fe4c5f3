/*
 * Lets the user pick one task type from a grouped, searchable list and returns it to the caller.
 * The view model is built with the preselected type from the launching intent and with an
 * EmptyState panel held in this activity's ViewModelStore. onCreate binds the list, observes the
 * view model's rows and asks for a load. The search box filters the view model's groups and pushes
 * rebuilt rows back into the same LiveData. Tapping a type returns it as the result, and the Up
 * button cancels.
 */
package com.ixrato.matrixgo.ui.tasks.create.type;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;
import model.task.TaskType;
import model.task.TaskTypeGroup;
import app.binding.ProgressBindingBase;
import app.binding.RecyclerViewBinding;

import sections.TaskTypeListItem;
import app.state.EmptyState;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrato.matrixgo.R;

import java.util.ArrayList;

public class TaskTypeSelectionActivity extends BaseSessionActivity {

    public static final int LOGIN_REQUEST_CODE = 0;
    public TaskTypeViewModel viewModel;

    @Override
    public Class<? extends SessionViewModel> getViewModelClass() {
        return TaskTypeViewModel.class;
    }

    @Override
    public int getRequestCode() {
        return LOGIN_REQUEST_CODE;
    }

    @Override
    public ViewModelProvider.AndroidViewModelFactory getViewModelFactory() {
        // EmptyState is taken from this activity's ViewModelStore, so it outlives configuration
        // changes together with the view model that drives the loading and error panel through it.
        EmptyState screenState =
                new ViewModelProvider(
                        getViewModelStore(),
                        getDefaultViewModelProviderFactory())
                        .get(EmptyState.class);
        // This is null when the caller sends no preselection, and buildRows then marks no row
        // selected.
        TaskType preselected = getIntent().getParcelableExtra("preselect_task_type");
        return new TaskTypeViewModel.TaskTypeViewModelFactory(
                getApplication(),
                preselected,
                screenState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read only after super.onCreate has run, and the cast matches the class named by
        // getViewModelClass and built by the factory.
        viewModel = (TaskTypeViewModel) sessionModel;

        RecyclerViewBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_task_type_selection);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = binding.taskTypeList;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        TaskTypeAdapter adapter = new TaskTypeAdapter(getResources().getColor(R.color.colorAccent));
        // Header rows are ignored. Tapping a type row puts that type under selectedTaskType in the
        // result intent and closes the screen.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            TaskTypeListItem listItem = adapter.getItem(position);
            if (listItem == null || listItem.isHeader) {
                return;
            }

            Intent data = new Intent();
            data.putExtra("selectedTaskType", (Parcelable) listItem.t);
            finishWithToken(Activity.RESULT_OK, data);
            finish();
        });
        recyclerView.setAdapter(adapter);
        // The view model keeps its rows across recreation, so the observer gets them back at once,
        // and loadTaskTypes then skips the request.
        viewModel.items.observe(this, new TaskTypeListObserver(adapter));

        // The empty view is bound to the shared screenState, so while the row list is empty the
        // adapter shows that panel's loading or error text.
        ProgressBindingBase emptyTableBinding =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.empty_table, null, false);
        emptyTableBinding.setItem(viewModel.screenState);
        emptyTableBinding.setLifecycleOwner(this);
        adapter.setEmptyView(emptyTableBinding.getRoot());

        // This runs on every onCreate, but the view model sends the request only while it has no
        // rows.
        viewModel.loadTaskTypes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithToken(Activity.RESULT_CANCELED, null);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.task_search_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.search_item);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // searchCollapsed and query live in the view model, so a recreated screen reopens the
        // search box in the same state and with the same text.
        if (!viewModel.searchCollapsed) {
            searchItem.expandActionView();
        }

        // The text is restored before the change listener is attached. This avoids a refilter,
        // since the rows kept in the view model are already filtered for this text.
        searchView.setQuery(viewModel.query, false);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submitting does nothing extra because filtering already happens on every change.
            // Returning true marks the event as handled.
            @Override public boolean onQueryTextSubmit(String query) {
                return true;
            }

            // Each change refilters from viewModel.groups, which this listener never overwrites,
            // so deleting characters brings rows back. For example, with group A holding x and y
            // and group B holding z, if only y matches, the rows become header A then y, and B
            // drops out. Nothing happens while groups is null.
            @Override public boolean onQueryTextChange(String newText) {
                viewModel.query = newText;
                ArrayList<TaskTypeGroup> groups = viewModel.groups;
                if (groups != null) {
                    // Keep only the groups that still contain task types matching the query
                    ArrayList<TaskTypeGroup> filteredGroups = new ArrayList<>();
                    for (TaskTypeGroup group : groups) {
                        ArrayList<TaskType> matchingTypes = new ArrayList<>();
                        for (TaskType taskType : group.taskTypes) {
                            if (taskType.matchesSearch(newText)) {
                                matchingTypes.add(taskType);
                            }
                        }
                        TaskTypeGroup filteredGroup = new TaskTypeGroup(group.groupName, matchingTypes);
                        if (!filteredGroup.taskTypes.isEmpty()) {
                            filteredGroups.add(filteredGroup);
                        }
                    }
                    ArrayList<TaskTypeListItem> rows =
                            TaskTypeViewModel.buildRows(filteredGroups, viewModel.preselected);
                    viewModel.items.setValue(rows);
                }
                return true;
            }
        });

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            // Both callbacks return true so the expand or collapse goes ahead. Each records the
            // new state for onCreateOptionsMenu to restore.
            @Override public boolean onMenuItemActionExpand(MenuItem menuItem) {
                searchView.setIconified(false);
                viewModel.searchCollapsed = false;
                return true;
            }

            @Override public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                searchView.clearFocus();
                viewModel.searchCollapsed = true;
                return true;
            }
        });

        return true;
    }
}
