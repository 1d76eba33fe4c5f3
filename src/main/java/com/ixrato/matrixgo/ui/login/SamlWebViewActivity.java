package com.ixrato.matrixgo.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelStore;

import dialogs.SaveFailedDialog;

/**
 * Shows the page from the "pageUrl" extra in a full-screen WebView.
 */
public class SamlWebViewActivity extends g.f_2 {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        final WebView webView = new WebView(this);
        this.setContentView(webView);

        final String pageUrl = this.getIntent().getStringExtra("pageUrl");
        final SamlViewModel.Factory factory = new SamlViewModel.Factory(this.getApplication(), pageUrl);
        ViewModelStore store = this.o();
        j0.b_2 extras = this.a();
        e4.f_2.e(store, "store");
        j0.c_2 provider = new j0.c_2(store, factory, extras);
        e4.c_2 modelClass = e4.h.a(SamlViewModel.class);
        String className = modelClass.b();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        final SamlViewModel viewModel = (SamlViewModel) provider.a(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));

        // The page is only loaded once old cookies have been cleared.
        viewModel.loading.observe(this, loading -> {
            // JavaScript and the client are set up only here, just before the first load.
            if (k1.a_2.i((Boolean) loading, true)) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new SamlWebViewClient(this));
                webView.loadUrl(viewModel.pageUrl);
            }
        });

        // Once cookies are cleared, the callback sets loading to true, which triggers the load
        // above. The page therefore starts without cookies from an earlier session.
        CookieManager.getInstance().removeAllCookies(new CookiesClearedCallback(viewModel));
    }

    /**
     * Only main-frame failures hide the page and show the error dialog; failed sub-resources are
     * ignored.
     */
    public static void showLoginError(final SamlWebViewActivity owner, final WebView view, final WebResourceRequest request) {
        if (request.isForMainFrame()) {
            view.setVisibility(View.GONE);
            final SaveFailedDialog dialog = SaveFailedDialog.newInstance("There was an issue logging in", "Please try again later");
            dialog.dismissCallback = new K3.c_2(owner);
            dialog.Y(owner.B(), "generic_tag");
        }
    }
}
