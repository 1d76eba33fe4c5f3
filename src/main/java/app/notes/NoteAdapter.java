/*
 * Binds a list of captured notes to rows of the note_list_content layout. Each row's binding gets
 * its note as draft and the shared CapturedNoteActionHandler as listener. SwipeToDeleteCallback
 * reads both back from the holder to delete the swiped note.
 */
package app.notes;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrato.matrixgo.R;

import app.binding.BaseTwoTextBinding;
import model.note.Note;

import java.util.List;

public final class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {
    public final CapturedNoteActionHandler listener;
    /**
     * Null means no list yet and counts as zero rows. It is assigned from outside, and
     * NoteDiffCallback reads it as the old list.
     */
    public List<Note> notes;

    public static final class NoteViewHolder extends RecyclerView.ViewHolder {
        public final BaseTwoTextBinding binding;

        public NoteViewHolder(BaseTwoTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public NoteAdapter(CapturedNoteActionHandler capturedNoteActionHandler) {
        this.listener = capturedNoteActionHandler;
    }

    @Override
    public final int getItemCount() {
        List<Note> list = this.notes;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(NoteViewHolder holder, int position) {
        // executePendingBindings applies the new note at once, so a recycled row does not briefly
        // show its previous note.
        holder.binding.setDraft(this.notes.get(position));
        holder.binding.executePendingBindings();
    }

    @Override
    public final NoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseTwoTextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.note_list_content, viewGroup, false);
        // The listener is set once per created holder rather than per bind, since every row shares
        // it.
        binding.setListener(this.listener);
        return new NoteViewHolder(binding);
    }
}
