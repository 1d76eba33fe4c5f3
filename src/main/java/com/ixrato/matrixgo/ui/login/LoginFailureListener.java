package com.ixrato.matrixgo.ui.login;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * An {@link OnFailureListener} that hosts a {@link LoginErrorHandler} instance and
 * has a {@link LoginFlowCallback} to be called back when an error occurs.
 */
public final class LoginFailureListener implements OnFailureListener {

    public final LoginErrorHandler errorHandler;
    public final LoginFlowCallback callback;

    public LoginFailureListener(LoginErrorHandler errorHandler, LoginFlowCallback callback) {
        this.errorHandler = errorHandler;
        this.callback = callback;
    }

    /**
     * The exception is neither logged nor inspected; every failure leads to continueLogin with the
     * same retry step.
     */
    @Override
    public void onFailure(Exception e) {
        // The request failed; continue through the login flow anyway.
        ((LoginViewModel) this.errorHandler.host.viewModel).continueLogin(this.callback);
    }

}
