package com.ixrato.matrixgo.ui.login;

/**
 * An {@link LoginViewModel.LoginStep} that retries the login of the
 * {@link LoginViewModel} held by a {@link LoginErrorHandler} when executed.
 */
public final class LoginFlowCallback implements LoginViewModel.LoginStep {

    public final LoginErrorHandler errorHandler;

    public LoginFlowCallback(LoginErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void runStep() {
        // The holder's view model must be a LoginViewModel, or this step throws ClassCastException
        // when it runs.
        LoginViewModel viewModel = (LoginViewModel) this.errorHandler.host.viewModel;
        LoginViewModel.retryLogin(viewModel);
    }

}
