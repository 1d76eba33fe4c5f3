package app.ui.casedetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.attachment.AttachmentAdapter;
import app.attachment.AttachmentEntitySelectionViewModel;
import app.bridge.MultiCallback;
import app.base.TitleProvider;
import app.session.BaseSessionFragment;
import app.session.SessionViewModel;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import android.os.Bundle;


/**
 * Lists entities to choose from; picking one opens CaseDetailsActivity through resultLauncher, and
 * a result with code 0 reloads the list.
 */
public class ReferenceListFragment extends BaseSessionFragment implements TitleProvider {
    public AttachmentEntitySelectionViewModel viewModel;
    public ActivityResultLauncher<Intent> resultLauncher;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131558404, menu);
        MenuItem item = menu.findItem(2131296687);
        SearchView searchView = (SearchView) item.getActionView();
        if (!viewModel.searchCollapsed) {
            item.expandActionView();
        }
        searchView.setQuery(viewModel.searchQuery, false);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextChange(String s) {
                ReferenceListFragment.this.viewModel.applyFilter(searchView.getQuery().toString());
                return true;
            }

            @Override
            public final boolean onQueryTextSubmit(String s) {
                ReferenceListFragment.this.viewModel.search(s);
                return true;
            }
        });
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public final boolean onMenuItemActionCollapse(MenuItem item2) {
                searchView.clearFocus();
                // The collapsed flag lives in the view model so the next menu inflation restores
                // the same state.
                ReferenceListFragment.this.viewModel.searchCollapsed = true;
                return true;
            }

            @Override
            public final boolean onMenuItemActionExpand(MenuItem item2) {
                searchView.setIconified(false);
                ReferenceListFragment.this.viewModel.searchCollapsed = false;
                return true;
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return 2131492895;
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
        return 2131820600;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = (AttachmentEntitySelectionViewModel) sessionModel;
        Activity activity = requireActivity();
        FloatingActionButton button = activity.findViewById(2131296465);
        AppBarLayout layout = activity.findViewById(2131296341);
        // 8 is View.GONE, so neither view takes any space.
        button.setVisibility(8);
        layout.setVisibility(8);
        Context context = requireContext();
        RecyclerView view = requireActivity().findViewById(2131296466);
        AttachmentAdapter adapter = new AttachmentAdapter(context, null, new ReferenceSelectListener(this));
        view.setAdapter(adapter);
        view.setLayoutManager(new LinearLayoutManager(context));
        viewModel.entities.observe(getViewLifecycleOwner(), new ReferenceListObserver(adapter, 0));
        SwipeRefreshLayout refreshLayout = requireActivity().findViewById(2131296467);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        viewModel.loading.observe(getViewLifecycleOwner(), new RefreshingObserver(refreshLayout, 0));
        TextView textView = requireActivity().findViewById(2131296500);
        viewModel.message.observe(getViewLifecycleOwner(), new MultiCallback(7, textView));
        setHasOptionsMenu(true);
        AttachmentEntitySelectionViewModel model = viewModel;
        // Load only when nothing was loaded before
        if (model.entities.getValue() == null) {
            model.load(null);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 0 clears the selection and reloads; other codes go to the superclass
        // only.
        if (requestCode == 0) {
            viewModel.setSelection(null);
            viewModel.refresh();
        }
    }

    @Override
    public final void onAttach(Context host) {
        super.onAttach(host);
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ReferenceResultCallback callback = new ReferenceResultCallback(0, this);
        // The launcher is kept in a field because ReferenceSelectListener launches through it on
        // every pick.
        resultLauncher = registerForActivityResult(contract, callback);
    }
}
