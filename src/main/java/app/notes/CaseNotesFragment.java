/*
 * Shows the notes of one case and lets the user filter them by note type. The CaseNotesViewModel
 * comes from the session base class, built by a factory from the entityType and entityId in the
 * arguments. A CaseDetailsViewModel is shared with the activity. The list, empty view, add button
 * and filter menu are wired to the view model's LiveData, and loading starts on the first resume.
 * Activity results are routed by token: 1 applies a chosen note type as filter, 2 reloads after a
 * note is added.
 */
package app.notes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsViewModel;
import com.ixrato.matrixgo.ui.notes.list.NoteCaseDetailAdapter;
import com.ixrato.matrixgo.ui.notes.type.NoteTypeSelectionActivity;

import app.binding.ProgressBindingBase;
import app.bridge.MultiCallback;
import app.session.BaseSessionFragment;
import app.session.SessionViewModel;
import app.state.EmptyState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class CaseNotesFragment extends BaseSessionFragment {
    /**
     * Activity-scoped and set in onActivityCreated. It supplies the attachable sent as
     * related_case, and its reference links are reloaded after an add.
     */
    public CaseDetailsViewModel referenceViewModel;
    /**
     * The same object as sessionModel, cast once in onActivityCreated. onResume and the menu
     * callbacks read it without a null check, so they rely on onActivityCreated having run first.
     */
    public CaseNotesViewModel viewModel;

    /**
     * May run again each time the menu is rebuilt. The observer captures this call's icon,
     * filterItem and menu, so after the old observers are removed only the newest menu is updated.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_filter_reset, menu);
        MenuItem filterItem = menu.findItem(R.id.togglefilter);
        Drawable icon = filterItem.getIcon();
        // filterActive must never hold null, because the value is unboxed without a check. While a
        // filter is active, the filter icon takes the theme color and item R.id.resetfilter is
        // enabled; otherwise the icon is white and that item is disabled.
        // A rebuilt menu replaces the observers of the old one.
        this.viewModel.filterActive.removeObservers(this);
        this.viewModel.filterActive.observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                Boolean active = (Boolean) obj;
                int color = active.booleanValue() ? CaseNotesFragment.this.getResources().getColor(R.color.primary) : Color.parseColor("#FFFFFF");
                Drawable drawable = icon;
                DrawableCompat.setTint(drawable, color);
                filterItem.setIcon(drawable);
                menu.findItem(R.id.resetfilter).setEnabled(active.booleanValue());
            }
        });
        this.viewModel.filterAvailable.removeObservers(this);
        // A null filterAvailable leaves the toggle as it is.
        this.viewModel.filterAvailable.observe(this, new FilterMenuObserver(menu));
    }

    /**
     * Returns true for the two filter items it handles and false for any other item, leaving those
     * to other handlers.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.togglefilter) {
            Intent intent = new Intent(requireContext(), NoteTypeSelectionActivity.class).putExtra("is_filtering", true);
            CaseNotesViewModel caseNotesViewModel = this.viewModel;
            // filterTypes is copied into a new ArrayList because putParcelableArrayListExtra takes
            // an ArrayList. The 1 passed here is matched in onActivityResult, where the chosen type
            // goes to setFilter.
            startActivityWithToken(1, intent.putParcelableArrayListExtra("types_to_filter_by", new ArrayList<>(caseNotesViewModel.filterTypes)).putExtra("preselect_note_type", this.viewModel.selectedNoteType.getValue()));
            return true;
        } else if (menuItem.getItemId() == R.id.resetfilter) {
            // Reset passes null to setFilter, the same value onActivityResult passes when
            // selectedNoteType is missing.
            this.viewModel.setFilter(null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        CaseNotesViewModel caseNotesViewModel = this.viewModel;
        // started makes loadNotes run once per view model, not every time onResume runs.
        if (caseNotesViewModel.started) {
            return;
        }
        caseNotesViewModel.started = true;
        caseNotesViewModel.loadNotes();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_case_notes;
    }

    /**
     * Reads case_reference_arg_params, a serialized HashMap, from the arguments. entityId must be
     * present and a Double; it is truncated to int, so 42.0 becomes 42. A missing map or entityId
     * throws NullPointerException, and a missing entityType is passed on as null.
     */
    @Override
    public final ViewModelProvider.Factory getViewModelFactory() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            HashMap params = (HashMap) bundle.getSerializable("case_reference_arg_params");
            return new CaseNotesViewModel.Factory(requireActivity().getApplication(), (String) params.get("entityType"), Integer.valueOf(((Double) Objects.requireNonNull(params.get("entityId"))).intValue()));
        }
        // Without arguments there is no case to load, so no view model is built.
        throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
    }

    @Override
    public final int getRequestCode() {
        return 3;
    }

    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return CaseNotesViewModel.class;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // sessionModel is read only after super.onActivityCreated returns. Any type other than
        // CaseNotesViewModel throws ClassCastException.
        this.viewModel = (CaseNotesViewModel) this.sessionModel;
        // The case details view model is shared with the hosting activity.
        FragmentActivity activity = requireActivity();
        ViewModelStore activityStore = activity.getViewModelStore();
        ViewModelProvider.Factory activityFactory = activity.getDefaultViewModelProviderFactory();
        ViewModelProvider activityProvider = new ViewModelProvider(activityStore, activityFactory);
        Class<CaseDetailsViewModel> referenceClass = CaseDetailsViewModel.class;
        String referenceClassName = referenceClass.getCanonicalName();
        if (referenceClassName != null) {
            this.referenceViewModel = activityProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + referenceClassName, referenceClass);
            RecyclerView recyclerView = requireActivity().findViewById(R.id.notes_list);
            NoteCaseDetailAdapter noteCaseDetailAdapter = new NoteCaseDetailAdapter();
            // notes is observed on the view lifecycle, so the adapter stops getting updates once
            // the view is destroyed.
            this.viewModel.notes.observe(getViewLifecycleOwner(), new MultiCallback(12, noteCaseDetailAdapter));
            noteCaseDetailAdapter.setOnItemClickListener(new CaseNoteItemClickListener(this));
            recyclerView.setAdapter(noteCaseDetailAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            ViewModelStore store = getViewModelStore();
            ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
            ViewModelProvider provider = new ViewModelProvider(store, factory);
            Class<EmptyState> stateClass = EmptyState.class;
            String stateClassName = stateClass.getCanonicalName();
            if (stateClassName != null) {
                // EmptyState is scoped to this fragment's store, not the activity, so each
                // fragment has its own empty-view state.
                EmptyState emptyState = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + stateClassName, stateClass);
                // This empty view is bound to emptyState, which NoteListStateObserver
                // fills from noteListState.
                ProgressBindingBase emptyBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.empty_table, null, false);
                emptyBinding.setItem(emptyState);
                emptyBinding.setLifecycleOwner(this);
                noteCaseDetailAdapter.setEmptyView(emptyBinding.getRoot());
                this.viewModel.noteListState.observe(getViewLifecycleOwner(), new NoteListStateObserver(this, emptyState));
                // This makes the system call onCreateOptionsMenu, which is where the filter
                // observers are attached.
                setHasOptionsMenu(true);
                requireActivity().findViewById(R.id.add_note).setOnClickListener(new CaseNoteAddClickListener(this));
                return;
            }
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // getCanonicalName is null only for local, anonymous or hidden classes, so for these named
        // classes neither throw is reached.
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    /**
     * Only RESULT_OK results are acted on. Token 1 applies the returned note type as filter. Token
     * 2 clears filterTypes and reloads the notes, then reloads the case's reference links. Any
     * other token, such as 3, is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode != 1) {
            if (requestCode != 2) {
                return;
            }
            CaseNotesViewModel caseNotesViewModel = this.viewModel;
            // Both reload buttons of the empty view use the same order: clear, then load.
            caseNotesViewModel.filterTypes.clear();
            caseNotesViewModel.loadNotes();
            this.referenceViewModel.loadReferenceLinks(false, null);
            return;
        }
        // data must be non-null here; a missing selectedNoteType passes null to setFilter.
        this.viewModel.setFilter(data.getParcelableExtra("selectedNoteType"));
    }
}
