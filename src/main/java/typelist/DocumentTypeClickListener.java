/*
 * Item click handler of the document type picker; it ends the picker activity with the tapped type
 * as its result.
 */
package typelist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrato.matrixgo.ui.documents.type.DocumentTypeSelectionActivity;

/**
 * A tapped document type is returned to the caller under "selectedDocumentType"; headers do
 * nothing.
 */
public final class DocumentTypeClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final DocumentTypeSelectionActivity activity;

    public DocumentTypeClickListener(DocumentTypeSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DocumentTypeListItem item = (DocumentTypeListItem) adapter.getItem(position);
        // A missing item and header rows, which carry no document type, leave the picker open.
        if (item == null || item.isHeader) {
            return;
        }
        // item.t is the row's DocumentType; the result is set before finish so the caller receives
        // it.
        activity.finishWithToken(Activity.RESULT_OK, new Intent().putExtra("selectedDocumentType", item.t));
        activity.finish();
    }
}
