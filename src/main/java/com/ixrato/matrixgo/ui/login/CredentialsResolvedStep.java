package com.ixrato.matrixgo.ui.login;

/**
 * Finishes login after the user resolved saving the credential.
 */
public final class CredentialsResolvedStep implements LoginViewModel.LoginStep {
    public final LoginViewModel viewModel;

    public CredentialsResolvedStep(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void runStep() {
        LoginViewModel.finishLogin(viewModel);
    }
}
