/*
 * Shows a list of entities for picking a case. setItems copies the given list into the adapter's
 * own list. Each bind compares a row's entity with selected by equals to choose its background. A
 * tap stores the new selection, redraws every row and then tells the listener, so the highlight
 * has moved before the listener runs.
 */
package app.attachment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TextBindingBase;

import com.ixrato.matrixgo.R;

import java.util.ArrayList;
import java.util.List;

import search.SearchEntity;

/**
 * Rows of entities (cases); the selected one is highlighted, and a tap selects it and tells the
 * listener. Without a listener the rows are read-only.
 */
public final class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.Holder> {
    public final Context context;
    public final EntityClickListener listener;
    /**
     * Matched with equals, so an equal instance from a new search result still shows as selected.
     */
    public SearchEntity selected;
    public final ArrayList<SearchEntity> items = new ArrayList<>();

    public AttachmentAdapter(Context context, SearchEntity selected, EntityClickListener listener) {
        this.context = context;
        this.selected = selected;
        this.listener = listener;
    }

    /**
     * Copies into the adapter's own list; a null argument leaves the list empty and the adapter
     * shows no rows.
     */
    public void setItems(List<SearchEntity> entities) {
        items.clear();
        if (entities != null) {
            items.addAll(entities);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.entity_list_content, parent, false);
        return new Holder(binding);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SearchEntity entity = items.get(position);
        holder.binding.setItem(entity);
        holder.binding.executePendingBindings();
        // The background is set on every bind, so a recycled row never keeps another entity's
        // highlight.
        holder.itemView.setBackgroundColor(entity.equals(selected) ? context.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
        if (listener == null) {
            // Clears any click listener so a read-only list doesn't react to taps.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // The selection is stored before notifyDataSetChanged so the redraw already highlights the
        // tapped row, and only then is the listener told.
        holder.itemView.setOnClickListener(v -> {
            selected = entity;
            notifyDataSetChanged();
            listener.onEntityClick(entity);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextBindingBase binding;

        public Holder(TextBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
