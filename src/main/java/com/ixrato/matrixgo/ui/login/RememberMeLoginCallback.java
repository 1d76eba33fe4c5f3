/*
 * A login step that only calls LoginViewModel.finishLogin. LoginActivity posts it for a saved
 * remember-me login that needs no prompt.
 */
package com.ixrato.matrixgo.ui.login;

public final class RememberMeLoginCallback implements LoginViewModel.LoginStep {

    public final LoginViewModel viewModel;

    public RememberMeLoginCallback(final LoginViewModel value) {
        super();
        this.viewModel = value;
    }

    @Override
    public final void runStep() {
        LoginViewModel.finishLogin(this.viewModel);
    }
}
