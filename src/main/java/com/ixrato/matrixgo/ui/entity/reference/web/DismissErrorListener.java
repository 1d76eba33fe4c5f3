/*
 * Closes the web activity when the load-error dialog is dismissed, reporting NO_RESULT_CODE
 * through finishWithToken before it calls finish.
 */
package com.ixrato.matrixgo.ui.entity.reference.web;

import dialogs.SaveFailedDialog;

public final class DismissErrorListener implements SaveFailedDialog.SaveFailedDismissListener {
    public final LoadErrorObserver observer;

    public DismissErrorListener(LoadErrorObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onDismiss() {
        observer.activity.finishWithToken(WebViewActivity.NO_RESULT_CODE, null);
        observer.activity.finish();
    }
}
