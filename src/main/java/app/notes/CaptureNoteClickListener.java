/*
 * Handles a tap on the captured notes screen's notes_fab button. It logs a capture_note analytics
 * event, then opens NoteDetailActivity from the fragment's context.
 */
package app.notes;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrato.matrixgo.ui.notes.detail.NoteDetailActivity;

import app.bridge.MultiCallback;

public final class CaptureNoteClickListener implements View.OnClickListener {
    public final CapturedNotesFragment fragment;

    public CaptureNoteClickListener(CapturedNotesFragment capturedNotesFragment) {
        this.fragment = capturedNotesFragment;
    }

    @Override
    public final void onClick(View view) {
        CapturedNotesFragment capturedNotesFragment = this.fragment;
        MultiCallback.analytics.logEvent("capture_note", null);
        Context context = capturedNotesFragment.requireContext();
        // No item_id extra is put, unlike CapturedNoteActionHandler.onEdit, so the detail screen
        // is given no note id.
        context.startActivity(new Intent(context, NoteDetailActivity.class));
    }
}
