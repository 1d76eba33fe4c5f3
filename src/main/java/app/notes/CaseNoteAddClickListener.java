package app.notes;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrato.matrixgo.ui.notes.detail.NoteDetailActivity;

public final class CaseNoteAddClickListener implements View.OnClickListener {
    public final CaseNotesFragment fragment;

    public CaseNoteAddClickListener(CaseNotesFragment caseNotesFragment) {
        this.fragment = caseNotesFragment;
    }

    @Override
    public final void onClick(View view) {
        CaseNotesFragment caseNotesFragment = this.fragment;
        Context context = caseNotesFragment.requireContext();
        // The 2 passed here is matched in CaseNotesFragment.onActivityResult, which on result -1
        // clears the type filter and reloads notes and reference links.
        caseNotesFragment.startActivityWithToken(2, new Intent(context, NoteDetailActivity.class).putExtra("related_case", caseNotesFragment.referenceViewModel.attachable));
    }
}
