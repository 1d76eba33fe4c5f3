/*
 * Lets the user pick a note type from a grouped, searchable list, with a view model built from the
 * launching intent. getViewModelFactory reads the preselected type, the filtering flag and the
 * types to filter by, and shares one EmptyState loading state through the view model store.
 * onCreate connects the view model's items LiveData to a SelectionAdapter and starts a load only
 * when no items exist yet. The search menu rebuilds items by filtering the view model's groups by
 * the typed words. The query and the expanded state live in the view model, so they outlast
 * activity recreation.
 */
package com.ixrato.matrixgo.ui.notes.type;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.SelectionAdapter;
import app.binding.ProgressBindingBase;
import app.bridge.MultiCallback;
import app.state.EmptyState;
import app.notes2.NoteType;
import app.notes2.NoteTypeGroup;
import selection.NoteTypeClickListener;
import selection.NoteTypeItem;
import app.session.BaseSessionActivity;
import app.session.SessionViewModel;

import com.ixrato.matrixgo.R;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Locale;

public class NoteTypeSelectionActivity extends BaseSessionActivity {

    public static final int NO_REQUEST;

    /**
     * Assigned in onCreate from the base class's sessionModel; null before that.
     */
    public NoteTypeViewModel viewModel;

    static {
        NO_REQUEST = 0;
    }

    @Override
    public final ViewModelProvider.Factory getViewModelFactory() {
        Intent intent = getIntent();

        // Obtain the shared loading state from the activity's view model store
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        Objects.requireNonNull(store, "store");
        Objects.requireNonNull(factory, "factory");
        ViewModelProvider provider = new ViewModelProvider(store, factory);
        Class<EmptyState> modelClass = EmptyState.class;
        String className = modelClass.getCanonicalName();
        // getCanonicalName is null for local and anonymous classes, the same case
        // ViewModelProvider.get rejects.
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Uses the same default key as ViewModelProvider.get, so every lookup of this state class in this
        // store returns this one instance.
        EmptyState loader = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), modelClass);

        NoteTypeViewModel.NoteTypeViewModelFactory viewModelFactory;
        // May be null when nothing is preselected; buildItems then marks no row as selected.
        NoteType preselectedType = intent.getParcelableExtra("preselect_note_type");

        // In filtering mode the list of types to filter by is passed to the view model; otherwise
        // the view model gets no such list and its filtering flag is false.
        boolean filtering = intent.getBooleanExtra("is_filtering", false);
        if (filtering) {
            ArrayList<NoteType> typesToFilterBy = intent.getParcelableArrayListExtra("types_to_filter_by");
            viewModelFactory = new NoteTypeViewModel.NoteTypeViewModelFactory(preselectedType, getApplication(), typesToFilterBy, loader);
        } else {
            viewModelFactory = new NoteTypeViewModel.NoteTypeViewModelFactory(getApplication(), preselectedType, loader);
        }

        return viewModelFactory;
    }

    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return NoteTypeViewModel.class;
    }

    @Override
    public final int getRequestCode() {
        return 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_selection);

        // Read after super.onCreate; the cast relies on getViewModelClass naming
        // NoteTypeViewModel.
        viewModel = (NoteTypeViewModel) sessionModel;

        // Action bar setup
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SelectionAdapter adapter = new SelectionAdapter(this.getResources().getColor(R.color.orange), 1);
        adapter.setOnItemClickListener(new NoteTypeClickListener(this));
        recyclerView.setAdapter(adapter);

        // Observed with this activity as owner, so updates stop once the activity is destroyed.
        viewModel.items.observe(this, new MultiCallback(13, adapter));

        ProgressBindingBase emptyBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.empty_table,
                null, false
        );
        emptyBinding.setItem(viewModel.loader);
        // A lifecycle owner is needed for LiveData used inside the binding's layout to update the
        // views.
        emptyBinding.setLifecycleOwner(this);
        adapter.setEmptyView(emptyBinding.getRoot());

        // Load the note types unless they are already there
        NoteTypeViewModel model = viewModel;
        // A non-null value means items were already built, for example before a configuration
        // change, since the view model outlives the activity; the error is reset before a new load
        // starts.
        if (model.items.getValue() == null) {
            model.loader.setError(null);
            model.repository.loadNoteTypes(new MultiCallback(14, model), model.filtering);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();

        // searchCollapsed starts true, so the action view is only reopened when the user had it
        // expanded before the menu was rebuilt.
        if (!viewModel.searchCollapsed) {
            searchItem.expandActionView();
        }
        // Restores the earlier text without submitting it; the text listener is attached below, so
        // this call does not refilter the list.
        searchView.setQuery(viewModel.query, false);

        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering already happens on every change, so a submit only needs to be
                // consumed.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                viewModel.query = newText;
                // groups is null until assigned, and text typed before then only updates query.
                if (viewModel.groups != null) {
                    ArrayList<NoteTypeGroup> filteredGroups = new ArrayList<>();
                    for (NoteTypeGroup group : viewModel.groups) {
                        ArrayList<NoteType> matchingTypes = new ArrayList<>();
                        for (NoteType option : group.noteTypes) {
                            // Check if we match
                            String[] queryComponents = newText.toLowerCase(Locale.US).split("\\s");

                            // The split type name is cached on the NoteType, so later keystrokes
                            // reuse it.
                            if (option.searchTerms == null) {
                                option.searchTerms = option.typeName.toLowerCase(Locale.US).split("\\s");
                            }

                            // Every query word must be the prefix of at least one term; the first
                            // word with no such term rejects the type.
                            boolean isMatch = true;
                            for (String queryComponent : queryComponents) {
                                boolean matches = false;
                                for (String term : option.searchTerms) {
                                    if (term.startsWith(queryComponent)) {
                                        matches = true;
                                        break;
                                    }
                                }

                                if (!matches) {
                                    isMatch = false;
                                    break;
                                }
                            }

                            if (isMatch) {
                                matchingTypes.add(option);
                            }
                        }

                        NoteTypeGroup filteredGroup = new NoteTypeGroup(group.noteTypeGroupId, group.groupName, matchingTypes);
                        // Groups left with no matching types are dropped, so buildItems adds no
                        // header for them.
                        if (!filteredGroup.noteTypes.isEmpty()) {
                            filteredGroups.add(filteredGroup);
                        }
                    }

                    // Rebuilding through buildItems keeps the preselected type marked; setting
                    // items notifies the adapter's observer.
                    ArrayList<NoteTypeItem> data = NoteTypeViewModel.buildItems(filteredGroups, viewModel.preselectedType);
                    viewModel.items.setValue(data);
                }

                return true;
            }

        });

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Opens the search field as soon as the action view expands.
                searchView.setIconified(false);
                // Expand
                viewModel.searchCollapsed = false;
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Removes focus from the search field before recording the collapsed state.
                searchView.clearFocus();
                viewModel.searchCollapsed = true;
                return true;
            }

        });

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen as cancelled with no result data.
        if (item.getItemId() == android.R.id.home) {
            finishWithToken(Activity.RESULT_CANCELED, null);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
