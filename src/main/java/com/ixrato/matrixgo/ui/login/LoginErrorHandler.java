/*
 * Reports a failed login: it logs an analytics event that carries the error key, then switches off
 * the loading state and puts the error's friendly message on the shared login view model.
 */
package com.ixrato.matrixgo.ui.login;

import android.os.Bundle;

import app.bridge.MultiCallback;

import api.ApiError;

import holder.ViewModelHolder;

public final class LoginErrorHandler {

    public final ViewModelHolder host;

    public LoginErrorHandler(ViewModelHolder host) {
        this.host = host;
    }

    public final void showLoginError(ApiError error) {
        MultiCallback analytics = MultiCallback.analytics;
        Bundle eventBundle = new Bundle();
        eventBundle.putString("error", error.errorKey);
        analytics.logEvent("unsuccessful_login", eventBundle);
        // The host keeps its view model untyped, so it is cast here.
        LoginViewModel viewModel = (LoginViewModel) this.host.viewModel;
        viewModel.loading.setValue(false);
        viewModel.errorMessage.setValue(error.friendlyErrorMessage);
    }

}
