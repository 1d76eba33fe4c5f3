/*
 * Loads the page once the view model reports authorization. onChanged ignores every value but
 * true, then enables JavaScript, gives the WebView a WebPageClient bound to this observer and
 * loads pageUrl. The static isMatrixDomainUrl decides whether the account token goes along as an
 * Authorization header, and WebFragment and WebPageClient call it as well.
 */
package com.ixrato.matrixgo.ui.entity.reference.web;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.lifecycle.Observer;

import app.dialog.LoadingDialog;
import util.CalendarUtils;

import java.util.HashMap;
import java.util.Map;

public final class AuthorizedLoadObserver implements Observer<Boolean> {
    /**
     * These fields are public so WebPageClient can reach the activity, view model and loading
     * dialog through this observer.
     */
    public final WebViewActivity activity;
    public final WebView webView;
    public final WebViewModel viewModel;
    public final LoadingDialog loadingDialog;

    public AuthorizedLoadObserver(WebView webView, WebViewActivity activity, WebViewModel viewModel, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.webView = webView;
        this.viewModel = viewModel;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onChanged(Boolean authorized) {
        // we only care if we were authorized (can load webpage)
        if (!CalendarUtils.areEqual(authorized, true)) {
            return;
        }

        // load webpage, with authentication header when it is on the matrix domain
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageClient(this));
        Map<String, String> headerMap = new HashMap<>();
        // The token is attached only for the stored domain, so pages on other hosts are requested
        // without it.
        if (isMatrixDomainUrl(activity, viewModel.pageUrl)) {
            headerMap.put("Authorization", viewModel.accountStore.credentials.getToken());
        }
        webView.loadUrl(viewModel.pageUrl, headerMap);
    }

    public static boolean isMatrixDomainUrl(Context context, String url) {
        if (url == null) {
            return false;
        }
        // get matrix domain (base url) from sharedpref
        SharedPreferences sharedPref = context.getApplicationContext().
                getSharedPreferences("app_pref_backup",
                        Activity.MODE_PRIVATE);
        String domain = sharedPref.getString("matrixDomain", null);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // A match needs a stored domain and an http or https URL. The host may equal the stored
        // value itself, which covers a bare host, or the host parsed from it, which covers a value
        // with a scheme. A bare stored value parses with no host, so only the first test can match
        // it.
        return domain != null && scheme != null && host != null
                && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                && (host.equalsIgnoreCase(domain) || host.equalsIgnoreCase(Uri.parse(domain).getHost()));
    }
}
