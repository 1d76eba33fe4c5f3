package app.notes2;

import java.util.ArrayList;

/**
 * Container {@code Object} for all {@code NoteTypeGroup} and {@code NoteType} instances.
 */
public final class NoteTypeCatalog
{
    /**
     * Public and not initialized here, so it stays 0 until assigned.
     */
    public int defaultNoteTypeId;
    /**
     * Null until assigned, because no empty list is created here.
     */
    public ArrayList<NoteTypeGroup> noteTypeGroups;
}
