/*
 * A login step that only calls LoginViewModel.finishLogin. LoginActivity posts it when a
 * credential resolution fails or is cancelled.
 */
package com.ixrato.matrixgo.ui.login;

public final class LoginFallbackCallback implements LoginViewModel.LoginStep {

    public final LoginViewModel viewModel;

    public LoginFallbackCallback(final LoginViewModel value) {
        super();
        this.viewModel = value;
    }

    @Override
    public final void runStep() {
        LoginViewModel.finishLogin(this.viewModel);
    }
}
