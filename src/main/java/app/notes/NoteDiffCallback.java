/*
 * Compares the adapter's current notes with a new list for DiffUtil. Two entries are the same item
 * when their ids match. They have the same contents only when id, title and text all match, so a
 * change to any other field gives no row update. Both lists must be non-null and hold no null
 * entries.
 */
package app.notes;

import androidx.recyclerview.widget.DiffUtil;

import model.note.Note;

import java.util.List;
import java.util.Objects;

public final class NoteDiffCallback extends DiffUtil.Callback {
    public final NoteAdapter adapter;
    public final List newItems;

    public NoteDiffCallback(NoteAdapter adapter, List list) {
        this.adapter = adapter;
        this.newItems = list;
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        Note oldNote = adapter.notes.get(oldPosition);
        Note newNote = (Note) newItems.get(newPosition);
        if (oldNote.id == newNote.id && Objects.equals(oldNote.title, newNote.title) && Objects.equals(oldNote.text, newNote.text)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        return adapter.notes.get(oldPosition).id == ((Note) newItems.get(newPosition)).id;
    }

    @Override
    public final int getNewListSize() {
        return newItems.size();
    }

    @Override
    public final int getOldListSize() {
        return adapter.notes.size();
    }
}
