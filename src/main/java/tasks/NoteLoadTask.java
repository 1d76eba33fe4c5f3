package tasks;

import android.os.Handler;
import android.os.Looper;

import com.ixrato.matrixgo.ui.notes.detail.NoteDetailState;

import dao.NoteDao;

import model.note.Note;

import java.util.Date;

/**
 * Reads a captured note off the main thread, then shows it on the main thread. A note no longer in
 * the table is started again as a new one.
 */
public final class NoteLoadTask implements Runnable {
    public final NoteDetailState viewModel;
    public final NoteDao dao;
    public final int noteId;

    public NoteLoadTask(NoteDetailState viewModel, NoteDao dao, int noteId) {
        this.viewModel = viewModel;
        this.dao = dao;
        this.noteId = noteId;
    }

    @Override
    public void run() {
        Note found = dao.findNoteById(noteId);
        final Note note = found != null ? found : new Note(0, viewModel.defaultNoteTypeId, null, new Date());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                viewModel.note = note;
                viewModel.displayNote(note);
            }
        });
    }
}
