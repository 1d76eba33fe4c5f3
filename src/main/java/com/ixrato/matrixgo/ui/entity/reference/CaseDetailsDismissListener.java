/*
 * Closes the case details screen when the load failure dialog is dismissed, reporting DEFAULT_CODE
 * through finishWithToken before calling finish.
 */
package com.ixrato.matrixgo.ui.entity.reference;

import dialogs.SaveFailedDialog;

public final class CaseDetailsDismissListener implements SaveFailedDialog.SaveFailedDismissListener
{
  public final CaseDetailsActivity activity;

  public CaseDetailsDismissListener(CaseDetailsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDismiss()
  {
    activity.finishWithToken(CaseDetailsActivity.DEFAULT_CODE,null);
    activity.finish();
  }
}
