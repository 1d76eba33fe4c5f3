package app.notes;

import app.data.DelegatingHolder;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.r_2;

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
    public final void x() {
        this.D_3 = true;
        ViewModelStore store = o();
        ViewModelProvider.Factory factory = k();
        j0.b_2 extras = a();
        j0.c_2 provider = new j0.c_2(store, factory, extras);
        e4.c_2 viewModelClass = e4.h.a(CapturedNotesViewModel.class);
        String className = viewModelClass.b();
        // The key is the default-key prefix plus the class name, so this finds the same instance
        // as a default lookup. Without a class name, the fragment throws below.
        if (className != null) {
            CapturedNotesViewModel capturedNotesViewModel = (CapturedNotesViewModel) provider.a(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className);
            ((FloatingActionButton) P().findViewById(2131296624)).setOnClickListener(new CaptureNoteClickListener(this));
            RecyclerView recyclerView = (RecyclerView) P().findViewById(2131296628);
            NoteAdapter noteAdapter = new NoteAdapter(new CapturedNoteActionHandler(this, capturedNotesViewModel));
            recyclerView.setAdapter(noteAdapter);
            recyclerView.g(new androidx.recyclerview.widget.o_2(Q()));
            // A swipe deletes through the row binding's listener, which is the same
            // CapturedNoteActionHandler given to the adapter.
            new r_2(new SwipeToDeleteCallback(j())).e(recyclerView);
            capturedNotesViewModel.notes.observe(q(), new DelegatingHolder(this, noteAdapter, recyclerView));
            return;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }
}
