package tasks;

import com.ixrato.matrixgo.ui.notes.detail.NoteDetailState;

import model.note.Note;

/**
 * Writes the screen's note off the main thread: kind 1 inserts or replaces its row, kind 0 removes
 * it (a note with no text is not kept).
 */
public final class NoteSaveTask implements Runnable {
    public final NoteDetailState viewModel;
    public final int kind;

    public NoteSaveTask(NoteDetailState viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        Note note = viewModel.note;
        if (note == null) {
            return;
        }
        if (kind == 1) {
            note.id = (int) viewModel.noteDao.insertNote(note);
        } else if (note.id != 0) {
            viewModel.noteDao.deleteNote(note);
            note.id = 0;
        }
    }
}
