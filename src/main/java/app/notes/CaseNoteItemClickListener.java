/*
 * Opens a tapped case note in WebViewActivity. It reads the note at the tapped position from the
 * adapter and skips null entries. It then logs an event and passes the note's url and the fixed
 * title Note. The display name of the note's type goes as subtitle, and the fragment starts the
 * activity with token 3.
 */
package app.notes;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrato.matrixgo.ui.entity.reference.web.WebViewActivity;
import com.ixrato.matrixgo.ui.notes.list.NoteCaseDetailAdapter;

import app.bridge.MultiCallback;
import app.notes2.Note;

public final class CaseNoteItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final CaseNotesFragment fragment;

    public CaseNoteItemClickListener(CaseNotesFragment caseNotesFragment) {
        this.fragment = caseNotesFragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The cast holds because CaseNotesFragment sets this listener only on a
        // NoteCaseDetailAdapter; any other adapter throws ClassCastException.
        Note note = ((NoteCaseDetailAdapter) baseQuickAdapter).getItem(position);
        // A null item opens nothing and logs no event.
        if (note == null) {
            return;
        }
        MultiCallback.analytics.logEvent("view_matter_note", null);
        CaseNotesFragment caseNotesFragment = this.fragment;
        Intent intent = new Intent(caseNotesFragment.requireContext(), WebViewActivity.class).putExtra("fragment_name", "Note").putExtra("pageUrl", note.url).putExtra("title", "Note");
        CaseNotesViewModel caseNotesViewModel = caseNotesFragment.viewModel;
        int typeId = note.typeId;
        // noteTypesById must contain the note's typeId, or the lookup is null and reading
        // fullDisplayName throws. The 3 passed here is ignored in onActivityResult.
        caseNotesFragment.startActivityWithToken(3, intent.putExtra("subtitle", caseNotesViewModel.noteTypesById.get(typeId).fullDisplayName));
    }
}
