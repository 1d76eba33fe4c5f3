package app.ui.casedetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.lifecycle.M_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.attachment.AttachmentAdapter;
import app.attachment.AttachmentEntitySelectionViewModel;
import app.bridge.MultiCallback;
import app.navigation.TitleProvider;
import app.session.BaseSessionFragment;
import app.session.SessionViewModel;

import f0.k_2;
import f0.n_2;
import f0.p_2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Lists entities to choose from; picking one opens CaseDetailsActivity through resultLauncher, and
 * a result with code 0 reloads the list.
 */
public class ReferenceListFragment extends BaseSessionFragment implements TitleProvider {
    public AttachmentEntitySelectionViewModel viewModel;
    public k_2 resultLauncher;

    @Override
    public final void B(Menu menu, MenuInflater inflater) {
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
                ReferenceListFragment.this.viewModel.onQueryChanged(searchView.getQuery().toString());
                return true;
            }

            @Override
            public final boolean onQueryTextSubmit(String s) {
                ReferenceListFragment.this.viewModel.submitQuery(s);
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
    public final M_2.a_2 getViewModelFactory() {
        return new M_2.a_2(P().getApplication());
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
    public final int getTitleRes() {
        return 2131820600;
    }

    @Override
    public final void x() {
        D_3 = true;
        viewModel = (AttachmentEntitySelectionViewModel) sessionModel;
        Activity activity = P();
        FloatingActionButton button = activity.findViewById(2131296465);
        AppBarLayout layout = activity.findViewById(2131296341);
        // 8 is View.GONE, so neither view takes any space.
        button.setVisibility(8);
        layout.setVisibility(8);
        Context context = Q();
        RecyclerView view = P().findViewById(2131296466);
        AttachmentAdapter adapter = new AttachmentAdapter(context, null, new ReferenceSelectListener(this));
        view.setAdapter(adapter);
        view.g(new o_2(context));
        viewModel.entities.e(q(), new ReferenceListObserver(adapter, 0));
        SwipeRefreshLayout refreshLayout = P().findViewById(2131296467);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        viewModel.loading.e(q(), new RefreshingObserver(refreshLayout, 0));
        TextView textView = P().findViewById(2131296500);
        viewModel.message.e(q(), new MultiCallback(7, textView));
        U();
        AttachmentEntitySelectionViewModel model = viewModel;
        // Load only when nothing was loaded before
        if (model.entities.d() == null) {
            model.load(null);
        }
    }

    @Override
    public final void y(int requestCode, int resultCode, Intent intent) {
        super.y(requestCode, resultCode, intent);
        // Only request code 0 clears the selection and reloads; other codes go to the superclass
        // only.
        if (requestCode == 0) {
            viewModel.setSelection(null);
            viewModel.refresh();
        }
    }

    @Override
    public final void z(p_2 host) {
        super.z(host);
        e.c_2 contract = new e.c_2();
        ReferenceResultCallback callback = new ReferenceResultCallback(0, this);
        MultiCallback registryCallback = new MultiCallback(18, this);
        // A state above 1 means the fragment is already created, and registering then is rejected.
        if (a > 1) {
            throw new IllegalStateException("Fragment " + this + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
        }
        AtomicReference resultRef;
        // The registration and resultLauncher share this one reference, so a registration run
        // later still reaches the launcher.
        AtomicReference resultRefCopy = resultRef = new AtomicReference<>();
        n_2 launcher = new n_2(this, registryCallback, resultRef, contract, callback);
        // Register now if attached, else once the fragment gets attached
        if (a >= 0) {
            launcher.a();
        } else {
            T.add(launcher);
        }
        // The launcher is kept in a field because ReferenceSelectListener launches through it on
        // every pick.
        resultLauncher = new k_2(resultRefCopy);
    }
}
