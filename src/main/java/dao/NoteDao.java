package dao;

import model.note.Note;

/**
 * Access to table {@code notes}; every method runs off the main thread.
 */
public interface NoteDao {
    Note findNoteById(long id);

    /**
     * Inserts the note, or replaces the row with its id; returns the row id.
     */
    long insertNote(Note note);

    void deleteNote(Note note);
}
