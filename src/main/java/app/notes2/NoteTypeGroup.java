/*
 * Names a group of note types by id and name.
 */
package app.notes2;

import java.util.ArrayList;

/**
 * A named group of {@code NoteType} instances.
 */
public final class NoteTypeGroup
{
    public final String groupName;
    public final int noteTypeGroupId;
    public final ArrayList<NoteType> noteTypes;

    /**
     * Stores the passed list itself without copying, so the caller and the group share one list.
     */
    public NoteTypeGroup(final int noteTypeGroupId, final String groupName, final ArrayList noteTypes)
    {
       this.groupName = groupName;
       this.noteTypeGroupId = noteTypeGroupId;
       this.noteTypes = noteTypes;
    }
}
