/*
 * Watches a web view during SAML sign-in. Any failed resource load or HTTP error goes to the
 * activity's shared error display. A navigation to a matrix-token URL ends the activity with the
 * token as its result, and that page is never loaded.
 */
package com.ixrato.matrixgo.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class SamlWebViewClient extends WebViewClient {

    public final SamlWebViewActivity.UrlObserver host;

    public SamlWebViewClient(SamlWebViewActivity.UrlObserver host) {
        this.host = host;
    }

    @Override
    public void onReceivedError(WebView view,
                                WebResourceRequest request,
                                WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The default handling runs first, then the activity, view and failing request go to the
        // shared error display.
        SamlWebViewActivity.showLoginError(this.host.getActivity(), view, request);
    }

    @Override
    public void onReceivedHttpError(WebView view,
                                    WebResourceRequest request,
                                    WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        SamlWebViewActivity.showLoginError(this.host.getActivity(), view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        // the token is passed back as the host part of a matrix-token:// URL
        boolean intercept;
        if (intercept = url.startsWith("matrix-token://")) {
            String token = Uri.parse(url).getHost();
            Intent resultIntent = new Intent();
            resultIntent.putExtra("token", token);
            this.host.getActivity().setResult(Activity.RESULT_OK, resultIntent);
            this.host.getActivity().finish();
        }
        return intercept;
    }

}
