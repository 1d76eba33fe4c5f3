/*
 * Handles PDFView failing to open a downloaded file: it clears loading, logs the throwable and
 * sets failed, which makes PdfViewerActivity show its error dialog.
 */
package com.ixrato.matrixgo.ui.entity.reference.pdf;

import android.util.Log;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.io.File;

/**
 * Updates the UI when the PDF document fails to open.
 */
public final class PdfLoadErrorCallback implements OnErrorListener
{
  public final PdfViewerActivity activity;

  public PdfLoadErrorCallback(PdfViewerActivity activity,File file)
  {
    this.activity = activity;
  }

  @Override
  public final void onError(Throwable t)
  {
    // loading is cleared first, so the loading dialog is dismissed before failed opens the error
    // dialog.
    activity.viewModel.loading.setValue(false);
    Log.e("PdfViewer","Error opening PDF document",t);
    activity.viewModel.failed.setValue(true);
  }
}
