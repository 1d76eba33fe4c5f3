package com.ixrato.matrixgo.ui.documents.list;

import document.Document;

import X.g_2;
import X.o_2;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrato.matrixgo.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Adapter that binds a list of Documents to RecyclerView rows
 */

public class DocumentQuickAdapter extends BaseQuickAdapter<Document, DocumentQuickAdapter.DocumentViewHolder> {
    public final SimpleDateFormat dateFormat;

    public DocumentQuickAdapter() {
        super(R.layout.row_document);

        // A fixed US locale keeps the month/day order and the AM/PM marker the same whatever the
        // device locale is. One instance is shared by every row.
        dateFormat = new SimpleDateFormat("M/dd/yy h:mm a", Locale.US);
    }

    @Override
    public final View getItemView(int layoutResId, ViewGroup parent) {
        // If no binding comes back, the row falls back to plain inflation. Otherwise the binding
        // is stored as a tag on its root view so convert can read it back.
        o_2 binding = g_2.a(mLayoutInflater, layoutResId, parent);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        } else {
            View view = binding.m;
            view.setTag(R.id.row_document_binding, binding);
            return view;
        }
    }

    @Override
    public final void convert(DocumentViewHolder helper, Document item) {
        // This reads back the binding that getItemView stored on the row's root view.
        final o_2 binding = (o_2) helper.itemView.getTag(R.id.row_document_binding);
        // binding variables: 7 is the document, 5 the date format
        binding.B(7, item);
        binding.B(5, dateFormat);
        binding.p();
    }

    public static class DocumentViewHolder extends BaseViewHolder {
        public DocumentViewHolder(View view) {
            super(view);
        }
    }
}
