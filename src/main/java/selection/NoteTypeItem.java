package selection;

import app.notes2.NoteType;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the note type list: a group header, or a note type that may be the selected one.
 */
public final class NoteTypeItem extends SectionEntity<NoteType> {
    public final boolean selected;

    public NoteTypeItem(String header) {
        super(true, header);
        this.selected = false;
    }

    public NoteTypeItem(NoteType noteType, boolean selected) {
        super(noteType);
        this.selected = selected;
    }
}
