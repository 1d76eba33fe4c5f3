/*
 * Receives note type groups and the server's default note type id, plus ErrorListener events.
 */
package repository;

import app.notes2.NoteTypeGroup;

import java.util.ArrayList;

import network.ErrorListener;

public interface NoteTypeCallback extends ErrorListener {
    void onNoteTypesLoaded(ArrayList<NoteTypeGroup> groups, Integer defaultNoteTypeId);
}
