/*
 * Holds a list of notes; the field stays null until assigned.
 */
package app.notes2;

import java.util.List;

public final class NoteList
{
    public List<Note> notes;
}
