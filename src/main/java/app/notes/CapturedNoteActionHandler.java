/*
 * Carries out the delete and edit actions for one captured note. NoteAdapter hands it to each
 * row's binding, and SwipeToDeleteCallback calls its onDelete. Delete logs an event and queues a
 * database task on AsyncTask's shared executor, off the main thread. Edit logs an event and opens
 * NoteDetailActivity for the note's id.
 */
package app.notes;

import app.data.DelegatingHolder;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixrato.matrixgo.db.AppDatabase;
import com.ixrato.matrixgo.ui.notes.detail.NoteDetailActivity;

import app.bridge.MultiCallback;
import model.note.Note;
import app.tasks.DatabaseTask;

public final class CapturedNoteActionHandler implements NoteActionListener {
    public final CapturedNotesFragment fragment;
    public final CapturedNotesViewModel viewModel;

    public CapturedNoteActionHandler(CapturedNotesFragment capturedNotesFragment, CapturedNotesViewModel capturedNotesViewModel) {
        this.fragment = capturedNotesFragment;
        this.viewModel = capturedNotesViewModel;
    }

    @Override
    public final void onDelete(Note note) {
        MultiCallback.analytics.logEvent("delete_captured_note", null);
        CapturedNotesViewModel capturedNotesViewModel = this.viewModel;
        // A null note still logs the event, but nothing is deleted.
        if (note != null) {
            DelegatingHolder notesDao = AppDatabase.getInstance(capturedNotesViewModel.getApplication()).getNotesDao();
            AsyncTask.execute(new DatabaseTask(notesDao, 2, note));
        }
    }

    @Override
    public final void onEdit(Note note) {
        MultiCallback.analytics.logEvent("view/edit_captured_note", null);
        CapturedNotesFragment capturedNotesFragment = this.fragment;
        Context context = capturedNotesFragment.requireContext();
        Intent intent = new Intent(context, NoteDetailActivity.class);
        // Unlike onDelete there is no null check, so a null note throws here.
        intent.putExtra("item_id", note.id);
        context.startActivity(intent);
    }
}
