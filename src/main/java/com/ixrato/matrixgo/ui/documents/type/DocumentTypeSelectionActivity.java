/*
 * Lets the user pick a document type from grouped folders, with a search box that narrows the
 * list. getViewModelFactory reads the preselected type and an optional filter from the launching
 * Intent. onCreate connects the list adapter to the view model's listItems and starts a load only
 * when no items are held yet. On each keystroke, the search listener rebuilds listItems from
 * documentTypeGroups. The query and the expanded state live in the view model, so they survive
 * recreation and are restored in onCreateOptionsMenu.
 */
package com.ixrato.matrixgo.ui.documents.type;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;

import app.bridge.MultiCallback;

import typelist.DocumentTypeClickListener;
import adapters.SelectionAdapter;
import typelist.DocumentTypeListItem;

import documents.DocumentType;
import documents.DocumentTypeFolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixrato.matrixgo.R;

import java.util.ArrayList;

public class DocumentTypeSelectionActivity extends BaseSessionActivity {

    /**
     * Result reported when the user leaves through the up button without choosing.
     */
    public static final int DEFAULT_RESULT = Activity.RESULT_CANCELED;
    public DocumentTypeViewModel viewModel;

    @Override
    public final int getRequestCode() {
        return 0;
    }

    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return DocumentTypeViewModel.class;
    }

    @Override
    public final ViewModelProvider.Factory getViewModelFactory() {
        final Intent intent = getIntent();
        // May be null when the caller sent no preselection. In that case no row is marked as
        // preselected.
        final DocumentType preselected = intent.getParcelableExtra("preselect_document_type");
        final ViewModelProvider.Factory factory;
        // The filter list is read only when is_filtering is true. Otherwise the two-argument
        // factory is used and the view model holds no filter.
        if (intent.getBooleanExtra("is_filtering", false)) {
            final ArrayList<DocumentType> filter = intent.getParcelableArrayListExtra("types_to_filter_by");
            factory = new DocumentTypeViewModel.DocumentTypeViewModelFactory(getApplication(), preselected, filter);
        } else {
            factory = new DocumentTypeViewModel.DocumentTypeViewModelFactory(getApplication(), preselected);
        }
        return factory;
    }

    /**
     * Enables the up button, sets up the list with its item click
     * listener and starts loading the document types if needed.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_document_type);

        // The cast matches the class returned by getViewModelClass.
        viewModel = (DocumentTypeViewModel) sessionModel;

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final SelectionAdapter adapter = new SelectionAdapter(getResources().getColor(R.color.orange), 0);
        adapter.setOnItemClickListener(new DocumentTypeClickListener(this));
        recyclerView.setAdapter(adapter);

        // Observing with this activity as the lifecycle owner stops updates once the activity is
        // destroyed.
        viewModel.listItems.observe(this, new MultiCallback(4, adapter));
        // A null value means nothing has loaded yet. After recreation the view model already holds
        // items, so no second load is started.
        if (viewModel.listItems.getValue() == null) {
            viewModel.repository.loadDocumentTypeGroups(new MultiCallback(5, viewModel));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem search = menu.findItem(R.id.menu_search);
        final SearchView searchView = (SearchView) search.getActionView();
        // searchCollapsed starts true, is set false on expand and true on collapse. So the view is
        // expanded here only when that flag is false.
        if (!viewModel.searchCollapsed) {
            search.expandActionView();
        }
        // Runs before the query listener is attached, so restoring the saved text does not
        // refilter the list. Passing false sets the text without submitting it.
        searchView.setQuery(viewModel.searchQuery, false);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                viewModel.searchQuery = query;
                // documentTypeGroups stays null until assigned. Typing before then only stores the
                // query and leaves the list unchanged.
                final ArrayList<DocumentTypeFolder> groups = viewModel.documentTypeGroups;
                if (groups != null) {
                    final ArrayList<DocumentTypeFolder> filtered = new ArrayList<>();
                    for (DocumentTypeFolder folder : groups) {
                        final ArrayList<DocumentType> matching = new ArrayList<>();
                        for (DocumentType type : folder.documentTypes) {
                            if (type.matchesQuery(query)) {
                                matching.add(type);
                            }
                        }
                        final DocumentTypeFolder filteredFolder = new DocumentTypeFolder(folder.id, folder.name, matching);
                        // Folders with no matching types are dropped together with their header
                        // row. For example, a folder of three types where none match adds nothing.
                        if (!filteredFolder.documentTypes.isEmpty()) {
                            filtered.add(filteredFolder);
                        }
                    }
                    // Uses the same builder as the unfiltered list, so the preselected type stays
                    // marked in search results.
                    final ArrayList<DocumentTypeListItem> listItems =
                            DocumentTypeViewModel.buildListItems(filtered, viewModel.preselectedType);
                    viewModel.listItems.setValue(listItems);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is consumed and does nothing further, because filtering already
                // happens on every change.
                return true;
            }
        });

        search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Opens the text field when the action view expands and records the expanded state
                // for recreation.
                searchView.setIconified(false);
                viewModel.searchCollapsed = false;
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Drops focus from the field on collapse and records the collapsed state.
                searchView.clearFocus();
                viewModel.searchCollapsed = true;
                return true;
            }
        });
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            // Reports DEFAULT_RESULT before closing, so the caller sees a cancelled pick.
            finishWithToken(DEFAULT_RESULT, null);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
