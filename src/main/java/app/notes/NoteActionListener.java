/*
 * Declares the delete and edit actions that CapturedNoteActionHandler carries out for one note.
 */
package app.notes;

import model.note.Note;

public interface NoteActionListener {
    void onDelete(Note note);

    void onEdit(Note note);
}
