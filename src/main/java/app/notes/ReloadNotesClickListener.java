/*
 * Handles the Reload Notes button of the empty view when a case has no notes. It clears the view
 * model's filterTypes list and calls loadNotes again, using the fragment's view model as it is at
 * click time.
 */
package app.notes;

import android.view.View;

public final class ReloadNotesClickListener implements View.OnClickListener {
    public final NoteListStateObserver observer;

    public ReloadNotesClickListener(NoteListStateObserver noteListStateObserver) {
        this.observer = noteListStateObserver;
    }

    @Override
    public final void onClick(View view) {
        CaseNotesViewModel caseNotesViewModel = this.observer.fragment.viewModel;
        caseNotesViewModel.filterTypes.clear();
        caseNotesViewModel.loadNotes();
    }
}
