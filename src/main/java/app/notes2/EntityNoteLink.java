package app.notes2;

import app.notedraft.NoteDraft;
import search.SearchEntity;

/**
 * Class representing a link between a note and the entity it is added to.
 */
public final class EntityNoteLink
{
    /**
     * Identifies the entity.
     */
    private final int entityId;
    /**
     * Identifies the entity type.
     */
    private final String entityType;
    /**
     * These two values are read from the draft at construction time and never updated.
     */
    private final int noteTypeId;
    private final String description;
    
    /**
     * Constructor for {@code EntityNoteLink}.
     * @param draft - {@code NoteDraft} instance supplying the note type and description
     * @param searchEntity - the {@code SearchEntity} representing the entity on which the note should be added
     */
    public EntityNoteLink(NoteDraft draft, final SearchEntity searchEntity)
    {
        // Both arguments must be non-null. Later reassignment of their fields does not change this
        // link.
        this.entityId = searchEntity.entityId;
        this.entityType = searchEntity.entityType;
        this.noteTypeId = draft.noteTypeId;
        this.description = draft.description;
    }
}
