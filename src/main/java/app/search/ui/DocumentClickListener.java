package app.search.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.bridge.MultiCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrato.matrixgo.ui.documents.list.DocumentQuickAdapter;
import com.ixrato.matrixgo.ui.entity.reference.pdf.PdfViewerActivity;
import com.ixrato.matrixgo.ui.entity.reference.web.WebViewActivity;

import document.Document;

/**
 * Opens a preview of the tapped document and logs a view_file event.
 */
public final class DocumentClickListener implements BaseQuickAdapter.OnItemClickListener {
  public final DocumentSearchFragment fragment;

  public DocumentClickListener(DocumentSearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    Document document = ((DocumentQuickAdapter) adapter).getItem(position);
    if (document == null) {
      return;
    }
    // Documents without a url cannot be shown, so only a toast appears.
    if (document.url == null) {
      Toast.makeText(this.fragment.requireContext(), "This file cannot be previewed", Toast.LENGTH_SHORT).show();
      return;
    }
    // Only an exact, case-sensitive "Pdf" opens the PDF viewer; every other type opens in the web
    // view.
    if (document.previewType.equals("Pdf")) {
      this.fragment.startActivityWithToken(2, new Intent(this.fragment.requireContext(), PdfViewerActivity.class).putExtra("pdfViewUrl", document.url).putExtra("pdfViewTitle", document.name).putExtra("pdfViewSubtitle", document.fullTypeName));
    } else {
      this.fragment.startActivityWithToken(2, new Intent(this.fragment.requireContext(), WebViewActivity.class).putExtra("fragment_name", "File").putExtra("pageUrl", document.url).putExtra("title", document.name).putExtra("subtitle", document.fullTypeName));
    }
    // Logged only after a viewer was actually started.
    MultiCallback.analytics.logEvent("view_file", null);
  }

}
