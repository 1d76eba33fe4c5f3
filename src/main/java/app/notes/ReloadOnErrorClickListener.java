/*
 * Handles the Reload button shown after notes fail to load. It clears filterTypes and calls
 * loadNotes on the fragment's view model at click time, just like ReloadNotesClickListener.
 */
package app.notes;

import android.view.View;

public final class ReloadOnErrorClickListener implements View.OnClickListener {
    public final NoteListStateObserver observer;

    public ReloadOnErrorClickListener(NoteListStateObserver noteListStateObserver) {
        this.observer = noteListStateObserver;
    }

    @Override
    public final void onClick(View view) {
        CaseNotesViewModel caseNotesViewModel = this.observer.fragment.viewModel;
        caseNotesViewModel.filterTypes.clear();
        caseNotesViewModel.loadNotes();
    }
}
