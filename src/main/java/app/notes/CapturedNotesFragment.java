package app.notes;

import app.data.DelegatingHolder;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.base.BaseFragment;
import app.base.TitleProvider;

public class CapturedNotesFragment extends BaseFragment implements TitleProvider {
    @Override
    public final int getLayoutId() {
        return 2131492936;
    }

    @Override
    public final int getTitleId() {
        return 2131820774;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        ViewModelProvider provider = new ViewModelProvider(store, factory);
        Class<CapturedNotesViewModel> viewModelClass = CapturedNotesViewModel.class;
        String className = viewModelClass.getCanonicalName();
        // The key is the default-key prefix plus the class name, so this finds the same instance
        // as a default lookup. Without a class name, the fragment throws below.
        if (className != null) {
            CapturedNotesViewModel capturedNotesViewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + className, viewModelClass);
            ((FloatingActionButton) requireActivity().findViewById(2131296624)).setOnClickListener(new CaptureNoteClickListener(this));
            RecyclerView recyclerView = (RecyclerView) requireActivity().findViewById(2131296628);
            NoteAdapter noteAdapter = new NoteAdapter(new CapturedNoteActionHandler(this, capturedNotesViewModel));
            recyclerView.setAdapter(noteAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            // A swipe deletes through the row binding's listener, which is the same
            // CapturedNoteActionHandler given to the adapter.
            new ItemTouchHelper(new SwipeToDeleteCallback(getContext())).attachToRecyclerView(recyclerView);
            capturedNotesViewModel.notes.observe(getViewLifecycleOwner(), new DelegatingHolder(this, noteAdapter, recyclerView));
            return;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }
}
