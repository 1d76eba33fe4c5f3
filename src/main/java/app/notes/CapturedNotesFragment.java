/*
 * Shows the captured notes as a scrolling list. Once the activity exists, it gets the
 * fragment-scoped CapturedNotesViewModel and sets the activity's notes_fab to open a new note. It
 * backs the notes_list RecyclerView with a NoteAdapter whose rows call CapturedNoteActionHandler,
 * and adds swipe-to-delete. It then observes the view model's notes for as long as the view lives.
 */
package app.notes;

import app.data.DelegatingHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixrato.matrixgo.R;

import app.base.BaseFragment;
import app.base.TitleProvider;

public class CapturedNotesFragment extends BaseFragment implements TitleProvider {
    @Override
    public final int getLayoutId() {
        return R.layout.fragment_captured_notes;
    }

    @Override
    public final int getTitleId() {
        return R.string.captured_notes_title;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        ViewModelProvider provider = new ViewModelProvider(store, factory);
        Class<CapturedNotesViewModel> viewModelClass = CapturedNotesViewModel.class;
        String className = viewModelClass.getCanonicalName();
        if (className != null) {
            // The key has the same form ViewModelProvider.get(Class) builds, so any lookup by
            // class in this fragment's store returns the same instance.
            CapturedNotesViewModel capturedNotesViewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + className, viewModelClass);
            requireActivity().findViewById(R.id.notes_fab).setOnClickListener(new CaptureNoteClickListener(this));
            RecyclerView recyclerView = requireActivity().findViewById(R.id.notes_list);
            NoteAdapter noteAdapter = new NoteAdapter(new CapturedNoteActionHandler(this, capturedNotesViewModel));
            recyclerView.setAdapter(noteAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            new ItemTouchHelper(new SwipeToDeleteCallback(getContext())).attachToRecyclerView(recyclerView);
            // Bound to the view lifecycle, so this observer is dropped when the view is destroyed
            // while the view model lives on.
            capturedNotesViewModel.notes.observe(getViewLifecycleOwner(), new DelegatingHolder(this, noteAdapter, recyclerView));
            return;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }
}
