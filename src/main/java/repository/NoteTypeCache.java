package repository;

import android.content.SharedPreferences;

/**
 * The note type last chosen, in memory and under noteType-lastSelectedNoteTypeId.
 */
public final class NoteTypeCache {
    public Integer lastSelectedId;
    public final SharedPreferences preferences;

    public NoteTypeCache(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
