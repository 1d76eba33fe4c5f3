package com.ixrato.matrixgo.ui.notes.list;

import X.g_2;
import X.o_2;

import app.notes2.Note;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrato.matrixgo.R;

/**
 * Adapter whose rows keep their binding object in the row view's tag under R.id.note_dataBinding,
 * so convert can reuse it.
 */
public class NoteCaseDetailAdapter extends BaseQuickAdapter<Note, NoteCaseDetailAdapter.NoteViewHolder> {

    public NoteCaseDetailAdapter() {
        super(2131492912);
    }

    @Override
    public final void convert(NoteViewHolder helper, Note item) {
        o_2 binding = (o_2) helper.itemView.getTag(R.id.note_dataBinding);
        binding.B(11, item);
        binding.p();
    }

    @Override
    public final View getItemView(int layoutResId, ViewGroup parent) {
        o_2 binding = g_2.a(mLayoutInflater, layoutResId, parent);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.m;
        // convert reads the binding back from this tag, so every view created through this path
        // must carry it.
        view.setTag(R.id.note_dataBinding, binding);
        return view;
    }

    public static class NoteViewHolder extends BaseViewHolder {

        public NoteViewHolder(View view) {
            super(view);
        }

    }

}
