/*
 * Picks the next login step from the server's auth-strategy reply. A failed or empty reply goes to
 * LoginPresenter.onDomainError, which unlocks the form and shows the connection message. So does a
 * non-SSO strategy when the config has no login URL. An SSO strategy publishes its page URL
 * through samlPageUrl for the screen to open. Any other strategy sends a password login with the
 * view model's username and password, and LoginTokenCallback receives the token along with the two
 * flags kept here.
 */
package app.presenter;

import app.auth.AuthStrategy;
import app.auth.LoginRequest;
import app.auth.SessionLength;
import app.config.ConfigHolder;

import com.ixrato.matrixgo.ui.login.LoginViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the server's auth strategy: single sign-on opens the server's page, anything else logs in
 * with the typed password. rememberMe and usingBiometrics are stored with the token.
 */
public final class AuthStrategyHandler implements Callback<AuthStrategy> {
    public final LoginViewModel viewModel;
    public final SessionLength sessionLength;
    public final boolean rememberMe;
    public final boolean usingBiometrics;

    public AuthStrategyHandler(LoginViewModel viewModel, SessionLength sessionLength, boolean rememberMe, boolean usingBiometrics) {
        this.viewModel = viewModel;
        this.sessionLength = sessionLength;
        this.rememberMe = rememberMe;
        this.usingBiometrics = usingBiometrics;
    }

    @Override
    public void onResponse(Call<AuthStrategy> call, Response<AuthStrategy> response) {
        AuthStrategy strategy = response.body();
        ConfigHolder config = viewModel.configHolder;
        // strategy is read before the status is checked, so the null check here also keeps the
        // later branches from dereferencing a missing body.
        if (!response.isSuccessful() || strategy == null) {
            new LoginPresenter(viewModel).onDomainError();
        } else if ("SSO".equals(strategy.strategy)) {
            viewModel.samlPageUrl.setValue(strategy.pageUrl);
        } else if (config.loginUrl == null) {
            new LoginPresenter(viewModel).onDomainError();
        } else {
            LoginRequest request = new LoginRequest(viewModel.username.get(), viewModel.password.get(), sessionLength.toString());
            config.service.login(config.loginUrl.url, config.apiInfo.requestedVersion, request)
                    .enqueue(new LoginTokenCallback(viewModel, rememberMe, usingBiometrics));
        }
    }

    @Override
    public void onFailure(Call<AuthStrategy> call, Throwable t) {
        new LoginPresenter(viewModel).onDomainError();
    }
}
