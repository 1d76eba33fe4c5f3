/*
 * Shows Note items in a list by inflating each row with data binding, keeping the binding on the
 * row view under a tag, and fetching it back in convert to bind the Note and apply the change at
 * once.
 */
package com.ixrato.matrixgo.ui.notes.list;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.notes2.Note;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrato.matrixgo.BR;
import com.ixrato.matrixgo.R;

public class NoteCaseDetailAdapter extends BaseQuickAdapter<Note, NoteCaseDetailAdapter.NoteViewHolder> {

    public NoteCaseDetailAdapter() {
        super(R.layout.case_note_list_content);
    }

    @Override
    public final void convert(NoteViewHolder helper, Note item) {
        ViewDataBinding binding = (ViewDataBinding) helper.itemView.getTag(R.id.note_dataBinding);
        binding.setVariable(BR.note, item);
        // Applies the new note right away instead of on the next frame, so a recycled row does not
        // briefly show the previous item.
        binding.executePendingBindings();
    }

    @Override
    public final View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // A null binding means the layout has no data-binding root; the base class then inflates
        // it plainly and no binding tag is set on the view.
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        view.setTag(R.id.note_dataBinding, binding);
        return view;
    }

    public static class NoteViewHolder extends BaseViewHolder {

        public NoteViewHolder(View view) {
            super(view);
        }

    }

}
