package com.ixrato.matrixgo.ui.login;

/**
 * An {@link LoginViewModel.LoginStep} that retries the login of the
 * {@link LoginViewModel} held by a {@link LoginErrorHandler} when executed.
 */
public final class LoginFlowCallback implements LoginViewModel.LoginStep {

    public final LoginErrorHandler loginHost;

    public LoginFlowCallback(LoginErrorHandler loginHost) {
        this.loginHost = loginHost;
    }

    @Override
    public void runStep() {
        // The holder's view model must be a LoginViewModel, or this step throws ClassCastException
        // when it runs.
        LoginViewModel viewModel = (LoginViewModel) this.loginHost.host.viewModel;
        LoginViewModel.retryLogin(viewModel);
    }

}
