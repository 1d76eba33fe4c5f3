package app.presenter;

import com.ixrato.matrixgo.ui.login.LoginViewModel;

import network.ErrorListener;

/**
 * Reports a failed login step on the login screen: the form is unlocked and the message shown.
 */
public final class LoginPresenter implements ErrorListener {
    public final LoginViewModel viewModel;

    public LoginPresenter(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onDomainError() {
        viewModel.serverError.set(true);
        showError("Cannot connect to Matrix at this time.");
    }

    public void showError(String message) {
        viewModel.onLoginFailed();
        viewModel.errorMessage.setValue(message);
    }

    @Override
    public void onSessionExpired() {
        showError("Your session expired. Please log back in.");
    }

    @Override
    public void onError(String message) {
        showError(message);
    }
}
