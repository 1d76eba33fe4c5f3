/*
 * Loads the signed-in user through UserRepository after the SAML token has been stored, then saves
 * the full user and ends the login. When the user loads, it keeps the current access token and the
 * stored flags but fills in the real user id and name. On failure it marks the login failed and
 * shows a connection error instead.
 */
package com.ixrato.matrixgo.ui.login;

import auth.ClientSettings;
import app.user.UserSummary;
import stats.UserRepository;
import repository.UserListener;
import session.AuthenticatedUser;

public final class MatrixConnectCallback implements LoginViewModel.LoginStep {
    public final LoginViewModel viewModel;

    public MatrixConnectCallback(final LoginViewModel value) {
        super();
        this.viewModel = value;
    }

    @Override
    public final void runStep() {
        UserRepository userRepository = new UserRepository(this.viewModel.getApplication());
        userRepository.load(new UserListener() {
            @Override
            public final void onRequestStarted() {
            }

            @Override
            public final void onUserLoaded(final UserSummary user, final String userName) {
                final ClientSettings settings = MatrixConnectCallback.this.viewModel.sessionStore;
                String accessToken = ClientSettings.currentUser.accessToken;
                int userId = user.userId;
                // The flags are read back from settings, so the choices that onActivityResult
                // saved carry over into the complete record.
                settings.save(new AuthenticatedUser(userId, accessToken, userName), settings.isRememberMe(), settings.isUsingBiometrics());
                LoginViewModel.finishLogin(MatrixConnectCallback.this.viewModel);
            }

            @Override
            public final void onFailure(final String message) {
                // The user is not saved and finishLogin is not called on this path.
                MatrixConnectCallback.this.viewModel.onLoginFailed();
                MatrixConnectCallback.this.viewModel.errorMessage.setValue("Cannot connect to Matrix at this time.");
            }
        });
    }
}
