package app.notedraft;

/**
 * The note type and text of a note to be created on the server.
 */
public final class NoteDraft {
    public final int noteTypeId;
    public final String description;

    public NoteDraft(int noteTypeId, String description) {
        this.noteTypeId = noteTypeId;
        this.description = description;
    }
}
