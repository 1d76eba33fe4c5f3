/*
 * Sets up a screen listing entities to choose as an attachment target. It wires the session's view
 * model to a list, a confirm button, pull-to-refresh and a search menu. onCreate reads two intent
 * extras and copies the confirm flag into the view model. It then binds observers so the view
 * model's live data drives button visibility, list contents, the selection result and the refresh
 * spinner. Selection, search text and expanded state live on the view model, so onCreate and
 * onCreateOptionsMenu read them back there before falling back to the intent.
 */
package com.ixrato.matrixgo.ui.entity.selection;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;
import app.ui.casedetails.RefreshingObserver;
import app.ui.casedetails.EntityListObserver;
import app.bridge.MultiCallback;
import search.SearchEntity;
import androidx.appcompat.app.ActionBar;

import app.attachment.AttachmentAdapter;
import app.attachment.AttachmentEntitySelectionViewModel;
import entityselection.ButtonStateObserver;
import entityselection.ConfirmClickListener;
import entityselection.EntitySelectionCallback;
import entityselection.RefreshListener;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixrato.matrixgo.R;

public class AttachmentEntitySelectionActivity extends BaseSessionActivity {

    /**
     * Result code given to finishWithToken when the user leaves through the home arrow without
     * choosing anything.
     */
    public static final int NO_RESULT_CODE = 0;

    /**
     * Tells the base class which view model to create; the casts of sessionModel in onCreate and
     * onCreateOptionsMenu depend on this type matching.
     */
    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return AttachmentEntitySelectionViewModel.class;
    }

    /**
     * Builds the view model with the application as its only dependency.
     */
    @Override
    public final ViewModelProvider.AndroidViewModelFactory getViewModelFactory()
    {
        return new ViewModelProvider.AndroidViewModelFactory(getApplication());
    }

    @Override
    public final int getRequestCode() {
        return 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attachment_entity_selection);

        AttachmentEntitySelectionViewModel viewModel = (AttachmentEntitySelectionViewModel)sessionModel;

        // A missing extra means false, so by default no confirmation step is required.
        boolean shouldConfirm = getIntent().getBooleanExtra("shouldConfirmSelection", false);
        viewModel.shouldConfirmSelection = shouldConfirm;
        // Visible only when confirmation is required and a selection already exists; for example,
        // a true extra with a null selection gives false.
        viewModel.confirmVisible.setValue(shouldConfirm && viewModel.selectedEntity.getValue() != null);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        FloatingActionButton confirmFab = findViewById(R.id.confirmFab);
        // Starts hidden; from here on its visibility follows confirmVisible through the observer
        // registered below.
        confirmFab.hide();
        confirmFab.setOnClickListener(new ConfirmClickListener(this, viewModel));
        viewModel.confirmVisible.observe(this, new ButtonStateObserver(confirmFab, 0));

        RecyclerView list = findViewById(R.id.attachment_entity_list);

        // A selection already held by the view model takes priority over the caller's
        // preselection, so a choice made before recreation is kept.
        SearchEntity selectedEntity = viewModel.selectedEntity.getValue();
        SearchEntity preselectedEntity = getIntent().getParcelableExtra("preselect_attachment_entity");
        if (selectedEntity == null)
            selectedEntity = preselectedEntity;

        AttachmentAdapter adapter = new AttachmentAdapter(this, selectedEntity, new EntitySelectionCallback(this, viewModel));
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(this));
        viewModel.entities.observe(this, new EntityListObserver(adapter, 1));

        viewModel.selectionResult.observe(this, new MultiCallback(10, this));

        SwipeRefreshLayout refreshLayout = findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(new RefreshListener(viewModel));
        viewModel.loading.observe(this, new RefreshingObserver(refreshLayout, 1));

        // Load the entities only if they haven't been loaded yet
        if (viewModel.entities.getValue() == null) {
            // Passes the intent's preselection, not the selection that may have been restored from
            // the view model.
            viewModel.load(preselectedEntity);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AttachmentEntitySelectionViewModel viewModel = (AttachmentEntitySelectionViewModel)sessionModel;

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView)searchItem.getActionView();
        // Reopens the search if SearchExpandListener last recorded it as expanded.
        if (!viewModel.searchCollapsed) {
            searchItem.expandActionView();
        }
        // The false argument keeps the restored text from being submitted; the text listener is
        // attached afterwards, so this call does not trigger filtering.
        searchView.setQuery(viewModel.searchQuery, false);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchQueryListener(viewModel, searchView));
        searchItem.setOnActionExpandListener(new SearchExpandListener(viewModel, searchView));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow ends the screen with NO_RESULT_CODE and no data instead of navigating up,
        // and returning true consumes the event.
        if (item.getItemId() == android.R.id.home)
        {
            finishWithToken(NO_RESULT_CODE, null);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
