/*
 * Deletes a captured note when its row is swiped, whatever the direction. Only NoteAdapter holders
 * are handled. The note bound as the row's draft goes to the binding's listener, whose onDelete
 * logs an event and queues the delete.
 */
package app.notes;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.BaseTwoTextBinding;
import model.note.Note;
import app.swipe.SwipeActionCallback;

public final class SwipeToDeleteCallback extends SwipeActionCallback {

    public SwipeToDeleteCallback(Context context) {
        super(context);
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (viewHolder instanceof NoteAdapter.NoteViewHolder) {
            BaseTwoTextBinding binding = ((NoteAdapter.NoteViewHolder) viewHolder).binding;
            final Note note = binding.draft;
            binding.listener.onDelete(note);
        }
    }
}
