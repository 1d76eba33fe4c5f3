package app.tasks;

import dao.NoteDao;

import model.note.Note;

/**
 * A notes DAO call run off the main thread; kind 2 deletes the note.
 */
public final class DatabaseTask implements Runnable {
    public final NoteDao dao;
    public final int kind;
    public final Note note;

    public DatabaseTask(NoteDao dao, int kind, Note note) {
        this.dao = dao;
        this.kind = kind;
        this.note = note;
    }

    @Override
    public void run() {
        if (kind == 2) {
            dao.deleteNote(note);
        }
    }
}
