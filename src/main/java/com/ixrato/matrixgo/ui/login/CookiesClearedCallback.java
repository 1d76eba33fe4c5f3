/*
 * Ignores the result of clearing cookies and posts true to loading, which tells
 * SamlWebViewActivity to load the page.
 */
package com.ixrato.matrixgo.ui.login;

import android.webkit.ValueCallback;

public final class CookiesClearedCallback implements ValueCallback {
    public final SamlViewModel viewModel;

    public CookiesClearedCallback(final SamlViewModel value) {
        super();
        this.viewModel = value;
    }

    @Override
    public final void onReceiveValue(final Object isLoggedOut) {
        this.viewModel.loading.postValue(Boolean.TRUE);
    }
}
