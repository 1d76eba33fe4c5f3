/*
 * Turns the case notes list state into the empty view's contents. Each state writes into the
 * EmptyState fields that the empty_table binding shows. Loading shows a progress message. No notes
 * and load failure both show a No Notes title, a message and a reload button, and both buttons
 * clear filterTypes and reload.
 */
package app.notes;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.state.EmptyState;

public final class NoteListStateObserver implements Observer {
    public final CaseNotesFragment fragment;
    public final EmptyState viewModel;

    public NoteListStateObserver(CaseNotesFragment caseNotesFragment, EmptyState emptyState) {
        this.fragment = caseNotesFragment;
        this.viewModel = emptyState;
    }

    @Override
    public final void onChanged(Object obj) {
        CaseNotesViewModel.NoteListState noteListState = (CaseNotesViewModel.NoteListState) obj;
        // A null state is ignored and leaves the empty view as it was.
        if (noteListState != null) {
            // 0: loading, 1: no notes, 2: loading failed
            int ordinal = noteListState.ordinal();
            EmptyState emptyState = this.viewModel;
            if (ordinal == 0) {
                emptyState.showLoading("Loading Notes ...");
            } else if (ordinal != 1) {
                // Any state constant after these three falls through here and leaves the view
                // unchanged.
                if (ordinal != 2) {
                    return;
                }
                // A new listener is made per state change. It reaches the view model through this
                // observer's fragment at click time.
                ReloadOnErrorClickListener reloadOnErrorClickListener = new ReloadOnErrorClickListener(this);
                MutableLiveData title = emptyState.title;
                MutableLiveData message = emptyState.message;
                MutableLiveData progressVisible = emptyState.progressVisible;
                MutableLiveData actionVisible = emptyState.actionVisible;
                MutableLiveData actionText = emptyState.actionText;
                MutableLiveData actionListener = emptyState.actionListener;
                title.setValue("No Notes");
                message.setValue("Unable to load notes at this time, try again later.");
                // progressVisible is set false explicitly, since the preceding state may have been
                // loading.
                progressVisible.setValue(Boolean.FALSE);
                actionVisible.setValue(Boolean.TRUE);
                actionText.setValue("Reload");
                actionListener.setValue(reloadOnErrorClickListener);
            } else {
                // This branch differs from the failure branch only in its message and button text;
                // both listeners do the same work.
                ReloadNotesClickListener reloadNotesClickListener = new ReloadNotesClickListener(this);
                MutableLiveData title = emptyState.title;
                MutableLiveData message = emptyState.message;
                MutableLiveData progressVisible = emptyState.progressVisible;
                MutableLiveData actionVisible = emptyState.actionVisible;
                MutableLiveData actionText = emptyState.actionText;
                MutableLiveData actionListener = emptyState.actionListener;
                title.setValue("No Notes");
                message.setValue("To add a note to this case, hit the '+' button.");
                progressVisible.setValue(Boolean.FALSE);
                actionVisible.setValue(Boolean.TRUE);
                actionText.setValue("Reload Notes");
                actionListener.setValue(reloadNotesClickListener);
            }
        }
    }
}
