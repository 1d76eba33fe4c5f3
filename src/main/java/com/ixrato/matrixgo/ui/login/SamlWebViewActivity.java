/*
 * Shows a full-screen WebView for the SAML page given in the pageUrl extra. All cookies are
 * cleared first; CookiesClearedCallback then sets the view model's loading value, and the observer
 * here enables JavaScript, attaches SamlWebViewClient and loads the page. showLoginError hides the
 * page on main-frame errors and shows a dialog.
 */
package com.ixrato.matrixgo.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import dialogs.SaveFailedDialog;

public class SamlWebViewActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        final WebView webView = new WebView(this);
        this.setContentView(webView);

        final String pageUrl = this.getIntent().getStringExtra("pageUrl");
        final SamlViewModel.Factory factory = new SamlViewModel.Factory(this.getApplication(), pageUrl);
        ViewModelStore store = this.getViewModelStore();
        ViewModelProvider provider = new ViewModelProvider(store, factory);
        final SamlViewModel viewModel = provider.get(SamlViewModel.class);

        // The page is only loaded once old cookies have been cleared.
        viewModel.loading.observe(this, loading -> {
            if (Boolean.TRUE.equals(loading)) {
                webView.getSettings().setJavaScriptEnabled(true);
                // The client reaches this activity through a lambda that implements UrlObserver.
                webView.setWebViewClient(new SamlWebViewClient(() -> this));
                webView.loadUrl(viewModel.pageUrl);
            }
        });

        // This runs after the observer is registered, so the loading value posted on completion
        // reaches it.
        CookieManager.getInstance().removeAllCookies(new CookiesClearedCallback(viewModel));
    }

    public static void showLoginError(final SamlWebViewActivity owner, final WebView view, final WebResourceRequest request) {
        // Errors for images or other sub-resources are ignored. Only a failure of the page itself
        // hides the view.
        if (request.isForMainFrame()) {
            view.setVisibility(View.GONE);
            final SaveFailedDialog dialog = SaveFailedDialog.newInstance("There was an issue logging in", "Please try again later");
            dialog.dismissCallback = new SamlDismissListener(owner);
            dialog.show(owner.getSupportFragmentManager(), "generic_tag");
        }
    }

    /**
     * Gives SamlWebViewClient the activity it reports to.
     */
    public interface UrlObserver {
        SamlWebViewActivity getActivity();
    }
}
