/*
 * Shows a searchable list of organizers and returns the tapped one to the caller.
 * getViewModelFactory supplies a factory built from the intent's preselected organizer, its
 * recommended id and an activity-scoped EmptyState. onCreate wires the adapter to the view model's
 * organizers LiveData and to an empty view bound to that EmptyState, then loads users if none are
 * held yet. Typing in the search field filters allOrganizers into organizers, and the observer
 * pushes that back to the adapter. Tapping a row finishes with RESULT_OK and the chosen user; the
 * Up button finishes with RESULT_CANCELED.
 */
package com.ixrato.matrixgo.ui.calendar.create.organizer;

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

import androidx.databinding.DataBindingUtil;

import com.ixrato.matrixgo.R;

import app.binding.OrganizerListBinding;
import app.binding.ProgressBindingBase;

import organizer.OrganizerItem;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;

import app.state.EmptyState;

import app.user.UserSummary;

import java.util.ArrayList;

public class OrganizerSelectionActivity extends BaseSessionActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;

    public OrganizerViewModel viewModel;

    @Override
    public final int getRequestCode() {
        return 1;
    }

    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return OrganizerViewModel.class;
    }

    @Override
    public final ViewModelProvider.AndroidViewModelFactory getViewModelFactory() {
        Intent intent = getIntent();
        // Both extras are optional: an absent key yields null, which is passed on to the view
        // model unchanged.
        UserSummary preselectedOrganizer = intent.getParcelableExtra("preselect_organizer");
        Integer recommendedOrganizerId = (Integer) intent.getSerializableExtra("recommended_organizer_id");
        // Scoped to this activity's ViewModelStore, so the same EmptyState survives rotation and
        // is the one the empty view binds to below.
        EmptyState emptyState = new ViewModelProvider(this).get(EmptyState.class);
        return new OrganizerViewModel.OrganizerViewModelFactory(getApplication(),
                preselectedOrganizer, recommendedOrganizerId, emptyState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast expects sessionModel to be an OrganizerViewModel, the class getViewModelClass
        // names.
        viewModel = (OrganizerViewModel) sessionModel;

        OrganizerListBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_organizer_selection);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(manager);

        final OrganizerAdapter adapter = new OrganizerAdapter(getResources().getColor(R.color.divider),
                getResources().getColor(R.color.gold_text));
        // Returns the tapped user under the selectedOrganizer extra; a position without an item is
        // ignored.
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
            OrganizerItem item = (OrganizerItem) clickedAdapter.getItem(position);
            if (item == null) {
                return;
            }

            Intent data = new Intent();
            data.putExtra("selectedOrganizer", item.user);
            finishWithToken(Activity.RESULT_OK, data);
            finish();
        });
        binding.recyclerView.setAdapter(adapter);

        OrganizerListObserver observer = new OrganizerListObserver(adapter);
        // With the activity as owner, a recreated screen gets the current list at once and updates
        // stop when the activity is destroyed.
        viewModel.organizers.observe(this, observer);

        ProgressBindingBase emptyBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.empty_table, null, false);
        // The empty view reads its title, message, loading flag and Reload action from the
        // EmptyState the view model's error handler fills in.
        emptyBinding.setItem(viewModel.emptyState);
        emptyBinding.setLifecycleOwner(this);
        adapter.setEmptyView(emptyBinding.getRoot());

        // After a rotation the view model still holds the earlier list, so no second request goes
        // out.
        if (viewModel.organizers.getValue() == null) {
            viewModel.loadUsers();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();

        // Search state lives in the view model, so a rebuilt menu reopens the field if it was
        // expanded.
        if (!viewModel.searchCollapsed) {
            searchItem.expandActionView();
        }

        // The query listener is attached only below, so restoring the saved query here does not
        // re-run the filter; false keeps it from counting as a submit.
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

                // Filtering starts from the full list each time, so deleting characters widens the
                // result again; while allOrganizers is null the shown list stays as it is.
                ArrayList<OrganizerItem> allItems = viewModel.allOrganizers;
                if (allItems != null) {
                    ArrayList<OrganizerItem> filtered = new ArrayList<>();
                    for (OrganizerItem item : allItems) {
                        // Recommended organizers stay visible whatever the query
                        if (item.recommended || item.user.matchesSearch(newText)) {
                            filtered.add(item);
                        }
                    }
                    // The observer then replaces the adapter's rows with the filtered list, in the
                    // original order.
                    viewModel.organizers.setValue(filtered);
                }

                return true;
            }
        });

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            // Returning true lets the expand or collapse go ahead; the flag is what the next menu
            // rebuild reads.
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searchView.setIconified(false);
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
