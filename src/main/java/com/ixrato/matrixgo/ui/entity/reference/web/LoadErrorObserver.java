/*
 * Reacts to the view model's loadFailed flag. On true it dismisses the loading dialog, shows an
 * error dialog naming the page and blanks the WebView behind it. When that dialog is dismissed,
 * DismissErrorListener closes the activity.
 */
package com.ixrato.matrixgo.ui.entity.reference.web;

import dialogs.SaveFailedDialog;

import android.webkit.WebView;

import androidx.lifecycle.Observer;

import app.dialog.LoadingDialog;
import util.CalendarUtils;

public final class LoadErrorObserver implements Observer<Boolean> {
    public final WebViewActivity activity;
    public final WebView webView;
    public final WebViewModel viewModel;
    public final LoadingDialog loadingDialog;

    public LoadErrorObserver(WebView webView, WebViewActivity activity, WebViewModel viewModel, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.viewModel = viewModel;
        this.webView = webView;
    }

    @Override
    public final void onChanged(Boolean failed) {
        // Only a true value continues; false is ignored.
        if (!CalendarUtils.areEqual(failed, true)) {
            return;
        }

        // hide loading dialog
        loadingDialog.dismiss();

        // show error dialog
        SaveFailedDialog errorDialog = SaveFailedDialog.newInstance(
                "Could not load " + viewModel.fragmentName + " details",
                "Please try again later"
        );
        // The fields are public so DismissErrorListener can reach the activity through this
        // observer.
        errorDialog.dismissCallback = new DismissErrorListener(this);
        errorDialog.show(activity.getSupportFragmentManager(), "generic_tag");

        // show nothing as background of error dialog
        webView.loadUrl("about:blank");
    }
}
