package com.ixrato.matrixgo.ui.login;

import dialogs.SaveFailedDialog;

/**
 * Closing the login error dialog closes the single sign-on screen without a token.
 */
public final class SamlDismissListener implements SaveFailedDialog.SaveFailedDismissListener {
    public final SamlWebViewActivity activity;

    public SamlDismissListener(SamlWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }
}
