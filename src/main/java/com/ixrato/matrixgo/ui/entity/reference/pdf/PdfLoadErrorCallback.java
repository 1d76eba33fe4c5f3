package com.ixrato.matrixgo.ui.entity.reference.pdf;

import android.util.Log;

import java.io.File;

/**
 * Updates the UI when the PDF document fails to open.
 */
public final class PdfLoadErrorCallback implements D0.b_2
{
  public final PdfViewerActivity activity;

  public PdfLoadErrorCallback(PdfViewerActivity activity,File file)
  {
    this.activity = activity;
  }

  @Override
  public final void a(Throwable t)
  {
    // Clears loading first, then raises failed. The activity shows the error dialog, which
    // finishes the screen on dismiss.
    activity.viewModel.loading.i(false);
    Log.e("PdfViewer","Error opening PDF document",t);
    activity.viewModel.failed.i(true);
  }
}
