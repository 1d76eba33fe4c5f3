package app.notes;

import androidx.recyclerview.widget.DiffUtil;

import model.note.Note;

import java.util.List;
import java.util.Objects;

/**
 * Old list is adapter.notes and new list is the one passed in; both must be non-null, since their
 * sizes are read without a check.
 */
public final class NoteDiffCallback extends DiffUtil.Callback {
    public final NoteAdapter adapter;
    public final List newItems;

    public NoteDiffCallback(NoteAdapter adapter, List list) {
        this.adapter = adapter;
        this.newItems = list;
    }

    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        Note item = adapter.notes.get(i);
        Note item2 = (Note) newItems.get(i2);
        // Contents match only when id, title and content all match; two null titles or contents
        // count as equal.
        if (item.id == item2.id && Objects.equals(item.title, item2.title) && Objects.equals(item.text, item2.text)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        return adapter.notes.get(i).id == ((Note) newItems.get(i2)).id;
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
