/*
 * Binds Document rows through data binding. getItemView inflates each row with DataBindingUtil and
 * stores the binding as a view tag, and convert later reads that tag to set the record and the
 * shared date format. When DataBindingUtil yields no binding, the row falls back to the base
 * inflation.
 */
package com.ixrato.matrixgo.ui.documents.list;

import document.Document;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrato.matrixgo.BR;
import com.ixrato.matrixgo.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Adapter that binds a list of Documents to RecyclerView rows
 */

public class DocumentQuickAdapter extends BaseQuickAdapter<Document, DocumentQuickAdapter.DocumentViewHolder> {
    /**
     * One formatter is created per adapter and handed to every row, so all rows format dates the
     * same way.
     */
    public final SimpleDateFormat dateFormat;

    public DocumentQuickAdapter() {
        super(R.layout.file_list_content);

        // Locale.US fixes the month order and the AM/PM marker regardless of the device locale.
        dateFormat = new SimpleDateFormat("M/dd/yy h:mm a", Locale.US);
    }

    @Override
    public final View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // DataBindingUtil.inflate returns null for a layout that is not a data binding layout. The
        // plain base view is then used and no tag is set.
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        } else {
            View view = binding.getRoot();
            view.setTag(R.id.row_document_binding, binding);
            return view;
        }
    }

    @Override
    public final void convert(DocumentViewHolder helper, Document item) {
        // Assumes every row came through the binding path of getItemView, which is the only place
        // this tag is set.
        final ViewDataBinding binding = (ViewDataBinding) helper.itemView.getTag(R.id.row_document_binding);
        binding.setVariable(BR.record, item);
        binding.setVariable(BR.documentDateFormat, dateFormat);
        // Applies the new variables immediately instead of on the next frame, so a recycled row
        // does not briefly show the previous Document.
        binding.executePendingBindings();
    }

    public static class DocumentViewHolder extends BaseViewHolder {
        public DocumentViewHolder(View view) {
            super(view);
        }
    }
}
