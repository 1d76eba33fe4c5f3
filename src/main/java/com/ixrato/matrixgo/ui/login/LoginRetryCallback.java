package com.ixrato.matrixgo.ui.login;

/**
 * An {@link com.ixrato.matrixgo.ui.login.LoginViewModel.LoginStep} that hosts a {@link LoginViewModel} instance
 * and retries login when executed.
 */
public final class LoginRetryCallback implements LoginViewModel.LoginStep {

    public final LoginViewModel viewModel;

    public LoginRetryCallback(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void runStep() {
        // Same step as LoginFlowCallback, but it holds the view model directly rather than
        // reaching it through a holder.
        LoginViewModel.retryLogin(this.viewModel);
    }

}
