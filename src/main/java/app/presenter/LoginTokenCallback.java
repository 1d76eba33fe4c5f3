/*
 * Splits the password login reply three ways. A token is saved through sessionStore and the next
 * step is posted. A refused reply is shown as an ApiError through errorHandler. A transport
 * failure goes to LoginPresenter.onDomainError. The flags passed in by AuthStrategyHandler reach
 * the store unchanged.
 */
package app.presenter;

import api.ApiError;

import app.auth.AccessToken;

import client.ApiClientFactory;

import com.ixrato.matrixgo.ui.login.LoginViewModel;
import com.ixrato.matrixgo.ui.login.MatrixConnectCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import session.AuthenticatedUser;

/**
 * Receives the password login's token. The token is stored with user id -1 until
 * MatrixConnectCallback loads the user; a refused login shows the server's message.
 */
public final class LoginTokenCallback implements Callback<AccessToken> {
    public final LoginViewModel viewModel;
    public final boolean rememberMe;
    public final boolean usingBiometrics;

    public LoginTokenCallback(LoginViewModel viewModel, boolean rememberMe, boolean usingBiometrics) {
        this.viewModel = viewModel;
        this.rememberMe = rememberMe;
        this.usingBiometrics = usingBiometrics;
    }

    @Override
    public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
        AccessToken token = response.body();
        if (response.isSuccessful() && token != null && token.accessToken != null) {
            viewModel.sessionStore.save(new AuthenticatedUser(-1, token.accessToken, null), rememberMe, usingBiometrics);
            // Credentials are marked for saving only when autofill is off.
            viewModel.saveCredentials = !viewModel.autofillEnabled;
            viewModel.postStep(new MatrixConnectCallback(viewModel));
            return;
        }
        // A successful status without a token also lands here; its errorBody is then null, and the
        // resulting exception is caught like a parse failure.
        ApiError error = null;
        try {
            error = ApiClientFactory.GSON.fromJson(response.errorBody().string(), ApiError.class);
        } catch (Exception e) {
            // not an ApiError body
        }
        // Gson returns null for an empty body, so this default also covers a refusal with no body.
        if (error == null) {
            error = new ApiError();
            error.friendlyErrorMessage = "Cannot connect to Matrix at this time.";
        }
        viewModel.errorHandler.showLoginError(error);
    }

    @Override
    public void onFailure(Call<AccessToken> call, Throwable t) {
        new LoginPresenter(viewModel).onDomainError();
    }
}
