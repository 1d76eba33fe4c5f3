package com.ixrato.matrixgo.ui.login;

import y1.d_2;

/**
 * An {@link d_2} that hosts a {@link LoginErrorHandler} instance and
 * has a {@link LoginFlowCallback} to be called back when an error occurs.
 */
public final class LoginFailureListener implements d_2 {

    public final LoginErrorHandler loginHelper;
    public final LoginFlowCallback callback;

    public LoginFailureListener(LoginErrorHandler loginHelper, LoginFlowCallback callback) {
        this.loginHelper = loginHelper;
        this.callback = callback;
    }

    /**
     * The exception is neither logged nor inspected; every failure leads to continueLogin with the
     * same retry step.
     */
    @Override
    public void c(Exception e) {
        // The request failed; continue through the login flow anyway.
        ((LoginViewModel) this.loginHelper.host.viewModel).continueLogin(this.callback);
    }

}
