/*
 * Biometric prompt callback that, on success, first runs the base class handling and then posts a
 * step that calls LoginViewModel.finishLogin.
 */
package com.ixrato.matrixgo.ui.login;

import androidx.biometric.BiometricPrompt;

public final class BiometricAuthCallback extends LoginViewModel.BiometricCallbackBase {

    public final LoginViewModel viewModel;

    public BiometricAuthCallback(final LoginViewModel value) {
        // The base class is an inner class of LoginViewModel, so it must be built with this
        // enclosing instance.
        value.super();
        this.viewModel = value;
    }

    @Override
    public final void onAuthenticationSucceeded(final BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        this.viewModel.postStep(new LoginViewModel.LoginStep() {
            @Override
            public final void runStep() {
                LoginViewModel.finishLogin(BiometricAuthCallback.this.viewModel);
            }
        });
    }
}
