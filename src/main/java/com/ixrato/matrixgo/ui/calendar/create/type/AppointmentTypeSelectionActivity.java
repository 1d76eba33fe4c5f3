/*
 * Shows appointment types grouped under headers, lets the user search them, and returns the tapped
 * type to the caller. getViewModelFactory builds the view model from the intent's preselected type
 * and an activity-scoped EmptyState. onCreate binds the adapter to the view model's items LiveData
 * and to an empty view bound to that EmptyState, then asks for the types. A search rebuilds header
 * and type rows from allGroups through AppointmentTypeViewModel.buildItems, so filtered results
 * keep the same layout and highlight. Up cancels, and a tap on a type row returns RESULT_OK with
 * that type.
 */
package com.ixrato.matrixgo.ui.calendar.create.type;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import appointmenttype.AppointmentTypeItem;

import androidx.databinding.DataBindingUtil;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.api.calendar.AppointmentType;
import com.ixrato.matrixgo.api.calendar.AppointmentTypeGroup;

import app.binding.CalendarTypeListBinding;
import app.binding.ProgressBindingBase;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;

import app.state.EmptyState;

import java.util.ArrayList;

public class AppointmentTypeSelectionActivity extends BaseSessionActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;

    public AppointmentTypeViewModel viewModel;

    @Override
    public final int getRequestCode() {
        return 1;
    }

    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return AppointmentTypeViewModel.class;
    }

    @Override
    public final ViewModelProvider.AndroidViewModelFactory getViewModelFactory() {
        // Scoped to this activity, so rotation reuses the same EmptyState the empty view is bound
        // to.
        EmptyState emptyState = new ViewModelProvider(this).get(EmptyState.class);
        // An absent extra gives null, and buildItems then leaves every row unselected.
        AppointmentType preselectedType =
                getIntent().getParcelableExtra("preselect_appointment_type");
        return new AppointmentTypeViewModel.AppointmentTypeViewModelFactory(getApplication(),
                preselectedType, emptyState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast expects sessionModel to be an AppointmentTypeViewModel, the class
        // getViewModelClass names.
        viewModel = (AppointmentTypeViewModel) sessionModel;

        CalendarTypeListBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_appointment_type_selection);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(manager);

        final AppointmentTypeAdapter adapter = new AppointmentTypeAdapter(getResources().getColor(R.color.divider));
        // Header rows carry no type, so taps on them, and on positions without an item, are
        // ignored.
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
            AppointmentTypeItem item = (AppointmentTypeItem) clickedAdapter.getItem(position);
            if (item == null || item.isHeader) {
                return;
            }

            Intent data = new Intent();
            // item.t is the wrapped type, sent back under the selectedAppointmentType extra.
            data.putExtra("selectedAppointmentType", item.t);
            finishWithToken(Activity.RESULT_OK, data);
            finish();
        });
        binding.recyclerView.setAdapter(adapter);

        AppointmentTypeListObserver observer = new AppointmentTypeListObserver(adapter);
        // With the activity as owner, a recreated screen gets the current rows at once.
        viewModel.items.observe(this, observer);

        ProgressBindingBase emptyBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.empty_table, null, false);
        // The empty view shows whatever the view model's error handler writes into this
        // EmptyState.
        emptyBinding.setItem(viewModel.emptyState);
        emptyBinding.setLifecycleOwner(this);
        adapter.setEmptyView(emptyBinding.getRoot());

        // Called on every create; the view model returns early once items has a value, so a
        // rotation does not refetch.
        viewModel.loadAppointmentTypes();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();

        // The collapsed flag lives in the view model, so a rebuilt menu reopens the field if it
        // was expanded.
        if (!viewModel.searchCollapsed) {
            searchItem.expandActionView();
        }

        // The query listener is attached only below, so restoring the saved query does not re-run
        // the filter; false keeps it from counting as a submit.
        searchView.setQuery(viewModel.searchQuery, false);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is consumed with no action because filtering already runs on every
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                viewModel.searchQuery = newText;

                // Filtering starts from allGroups each time, so shortening the query widens the
                // result again; while allGroups is null the rows stay unchanged.
                ArrayList<AppointmentTypeGroup> allGroups = viewModel.allGroups;
                if (allGroups != null) {
                    ArrayList<AppointmentTypeGroup> filtered = new ArrayList<>();
                    for (AppointmentTypeGroup group : allGroups) {
                        // Example: group A holds types x and y, group B holds z; if only y
                        // matches, the result is A holding y alone, and B is dropped.
                        ArrayList<AppointmentType> matchingTypes = new ArrayList<>();
                        for (AppointmentType type : group.appointmentTypes) {
                            if (type.matchesSearch(newText)) {
                                matchingTypes.add(type);
                            }
                        }
                        // Building a new group leaves the groups in allGroups untouched for the
                        // next query.
                        AppointmentTypeGroup filteredGroup = new AppointmentTypeGroup(group.groupName, matchingTypes);
                        // Groups left without matching types are dropped
                        if (!filteredGroup.appointmentTypes.isEmpty()) {
                            filtered.add(filteredGroup);
                        }
                    }

                    ArrayList<AppointmentTypeItem> items =
                            AppointmentTypeViewModel.buildItems(filtered, viewModel.preselectedType);
                    viewModel.items.setValue(items);
                }

                return true;
            }
        });

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchView.setIconified(false);
                // Returning true lets the expand or collapse go ahead; the flag is what the next
                // menu rebuild reads.
                viewModel.searchCollapsed = false;
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchView.clearFocus();
                viewModel.searchCollapsed = true;
                return true;
            }
        });

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up counts as cancelling: RESULT_CANCELED with no data intent.
            finishWithToken(Activity.RESULT_CANCELED, null);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
