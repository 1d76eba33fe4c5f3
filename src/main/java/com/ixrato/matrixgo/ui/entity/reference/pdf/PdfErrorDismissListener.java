/*
 * Closes the PDF viewer when its load failure dialog is dismissed, reporting DEFAULT_CODE through
 * finishWithToken before calling finish.
 */
package com.ixrato.matrixgo.ui.entity.reference.pdf;

import dialogs.SaveFailedDialog;

public final class PdfErrorDismissListener implements SaveFailedDialog.SaveFailedDismissListener
{
  public final PdfViewerActivity activity;

  public PdfErrorDismissListener(PdfViewerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDismiss()
  {
    activity.finishWithToken(PdfViewerActivity.DEFAULT_CODE,null);
    activity.finish();
  }
}
