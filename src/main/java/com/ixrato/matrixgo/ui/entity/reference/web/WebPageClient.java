package com.ixrato.matrixgo.ui.entity.reference.web;

import dialogs.SaveFailedDialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebPageClient extends WebViewClient {
    public final AuthorizedLoadObserver observer;

    public WebPageClient(AuthorizedLoadObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        observer.viewModel.pageError = false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // hide loading dialog
        WebViewModel viewModel = observer.viewModel;
        view.setVisibility(viewModel.pageError ? View.GONE : View.VISIBLE);
        observer.loadingDialog.dismiss();

        if (viewModel.pageError) {
            // webpage got error

            // show error dialog
            SaveFailedDialog errorDialog = SaveFailedDialog.newInstance(
                    "Could not load " + viewModel.fragmentName + " details",
                    "Please try again later"
            );
            errorDialog.dismissCallback = new SaveFailedDialog.SaveFailedDismissListener() {
                @Override
                public final void onDismiss() {
                    observer.activity.finishWithToken(WebViewActivity.NO_RESULT_CODE, null);
                    observer.activity.finish();
                }
            };
            errorDialog.show(observer.activity.getSupportFragmentManager(), "generic_tag");
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        WebViewModel viewModel = observer.viewModel;
        if (request.isForMainFrame()) viewModel.pageError = true;

        // log info regarding error
        String errorMessageBase = "Received error trying to visit ";
        Log.e("CaseDetailsActivity",
                errorMessageBase + request.getUrl().toString() +
                        "\nerror code: " + error.getErrorCode() +
                        "\ndescription: " + error.getDescription().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {

        Uri uri = Uri.parse(url);
        String urlHost = uri.getHost();

        // check to see if we should open link in this app
        if (AuthorizedLoadObserver.isMatrixDomainUrl(observer.activity, url)) {
            return false;
        }

        // open link in another app

        // default uri for intent
        Uri redirectUri = uri;

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (urlHost != null && urlHost.equalsIgnoreCase("maps.apple.com")) {
            // user clicked on apple maps link - try to open a geo uri instead
            redirectUri = Uri.parse("geo:0,0?q=" + Uri.encode(uri.getQueryParameter("q")));
            intent.setData(redirectUri);

            if (intent.resolveActivity(observer.activity.getPackageManager()) == null) {
                // no app handles geo uris - go back to actual apple maps query url
                redirectUri = uri;
            }
        }
        intent.setData(redirectUri);
        // With no app for the link, the tap does nothing.
        try { observer.activity.startActivity(intent); } catch (ActivityNotFoundException e) { }
        return true;
    }
}
