package app.notes2;

/**
 * Holds a note id.
 */
public final class NoteIdHolder
{
    private int noteId;
}
