/*
 * Plain data holder for a note's author, type, description, icon, colour, importance and link.
 */
package app.notes2;

import noteicons.NoteIcon;

/**
 * A note.
 */
public final class Note
{
    /**
     * Marked transient, so Java serialization skips it.
     */
    public transient String plainText;
    
    public String authorCreatedBy;
    public int typeId;
    public NoteText description;
    public NoteIcon icon;
    public String iconColor;
    public boolean isImportant;
    public String url;
}
