/*
 * Lists cases for selection with a search action, swipe to refresh and a message line, all fed by
 * an AttachmentEntitySelectionViewModel taken from the session base class. Picking a case opens
 * CaseDetailsActivity through the launcher registered in onAttach, and its result goes to
 * CaseDetailsResultCallback. The search query and expanded state are stored on the view model, and
 * loading is skipped when the view model already holds entities. viewModel is assigned in
 * onActivityCreated and the options menu is requested only after that, since onCreateOptionsMenu
 * reads it.
 */
package app.ui.casedetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixrato.matrixgo.R;

import app.attachment.AttachmentAdapter;
import app.attachment.AttachmentEntitySelectionViewModel;
import app.bridge.MultiCallback;
import app.base.TitleProvider;
import app.session.BaseSessionFragment;
import app.session.SessionViewModel;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import android.os.Bundle;


public class ReferenceListFragment extends BaseSessionFragment implements TitleProvider {
    /**
     * Null until onActivityCreated assigns it; the menu code and the listeners all depend on it.
     */
    public AttachmentEntitySelectionViewModel viewModel;
    public ActivityResultLauncher<Intent> resultLauncher;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) item.getActionView();
        // Restores the expanded state that the expand listener below records on every expand and
        // collapse.
        if (!viewModel.searchCollapsed) {
            item.expandActionView();
        }
        // Passing false restores the query text without submitting a search.
        searchView.setQuery(viewModel.searchQuery, false);
        // With iconifiedByDefault off, the search view shows as a text field instead of a
        // collapsed icon.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextChange(String newText) {
                // Each change filters on the view's current query text, read from searchView
                // rather than taken from newText.
                ReferenceListFragment.this.viewModel.applyFilter(searchView.getQuery().toString());
                return true;
            }

            @Override
            public final boolean onQueryTextSubmit(String query) {
                // Submitting runs search with the submitted query, separate from applyFilter,
                // which runs on every change.
                ReferenceListFragment.this.viewModel.search(query);
                return true;
            }
        });
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Returning true lets the collapse proceed, and the flag makes the next menu build
                // start collapsed.
                searchView.clearFocus();
                ReferenceListFragment.this.viewModel.searchCollapsed = true;
                return true;
            }

            @Override
            public final boolean onMenuItemActionExpand(MenuItem menuItem) {
                // setIconified(false) opens the text field as the action view expands.
                searchView.setIconified(false);
                ReferenceListFragment.this.viewModel.searchCollapsed = false;
                return true;
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_attachment_entity_selection;
    }

    @Override
    public final ViewModelProvider.AndroidViewModelFactory getViewModelFactory() {
        return new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication());
    }

    @Override
    public final int getRequestCode() {
        return 1;
    }

    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return AttachmentEntitySelectionViewModel.class;
    }

    @Override
    public final int getTitleId() {
        return R.string.title_cases;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast relies on the session model being of the class returned by getViewModelClass.
        viewModel = (AttachmentEntitySelectionViewModel) sessionModel;
        Activity activity = requireActivity();
        // These views are looked up on the host activity rather than on the fragment's own view.
        FloatingActionButton confirmFab = activity.findViewById(R.id.confirmFab);
        AppBarLayout appBar = activity.findViewById(R.id.appbar);
        // The confirm button and app bar of this layout are hidden on this screen.
        confirmFab.setVisibility(View.GONE);
        appBar.setVisibility(View.GONE);
        Context context = requireContext();
        RecyclerView list = requireActivity().findViewById(R.id.attachment_entity_list);
        // Clicks go to CaseSelectListener, which opens case details for the tapped entity.
        AttachmentAdapter adapter = new AttachmentAdapter(context, null, new CaseSelectListener(this));
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Observing with getViewLifecycleOwner removes these observers when the view is destroyed,
        // so a recreated view does not stack duplicates.
        viewModel.entities.observe(getViewLifecycleOwner(), new EntityListObserver(adapter, 0));
        SwipeRefreshLayout refreshLayout = requireActivity().findViewById(R.id.swipe_layout);
        // A swipe calls viewModel.refresh, and RefreshingObserver type 0 stops the spinner once
        // loading becomes false.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        viewModel.loading.observe(getViewLifecycleOwner(), new RefreshingObserver(refreshLayout, 0));
        TextView infoText = requireActivity().findViewById(R.id.info_text);
        // The message stream goes to MultiCallback type 7 together with infoText.
        viewModel.message.observe(getViewLifecycleOwner(), new MultiCallback(7, infoText));
        // Called only after viewModel is set, so onCreateOptionsMenu never sees it null.
        setHasOptionsMenu(true);
        // Load only when nothing was loaded before
        if (viewModel.entities.getValue() == null) {
            viewModel.load(null);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0) {
            // For request code 0 the selection is cleared and the list refreshed; other codes only
            // reach super.
            viewModel.setSelection(null);
            viewModel.refresh();
        }
    }

    @Override
    public final void onAttach(Context host) {
        super.onAttach(host);
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        CaseDetailsResultCallback callback = new CaseDetailsResultCallback(0, this);
        // The launcher is kept in a field because CaseSelectListener launches through it on
        // every pick.
        resultLauncher = registerForActivityResult(contract, callback);
    }
}
