/*
 * Holds the domain and the services needed to continue login once the server's feature list
 * arrives. The discovery call it starts reports to a DomainConfigCallback, which is wired to a
 * LoginPresenter on the fallback's view model.
 */
package config;

import api.MatrixService;

import app.bridge.MultiCallback;
import app.login.ConfigContext;
import app.login.DomainConfigCallback;
import app.presenter.LoginPresenter;

import client.ApiClientFactory;

import com.ixrato.matrixgo.ui.login.LoginViewModel;
import com.ixrato.matrixgo.ui.login.NoServiceFallback;

import feature.Feature;
import feature.FeatureVersion;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the server's answer to the LOGIN 1.0 feature check. A server that accepts it is asked
 * for its login API; one that does not requires an upgrade. An unreachable server runs the
 * fallback.
 */
public final class LoginFeatureCallback implements Callback<List<FeatureVersion>> {
    public final ApiClientFactory clientFactory;
    public final NoServiceFallback fallback;
    public final MatrixService service;
    public final String domain;

    public LoginFeatureCallback(ApiClientFactory clientFactory, NoServiceFallback fallback, MatrixService service, String domain) {
        this.clientFactory = clientFactory;
        this.fallback = fallback;
        this.service = service;
        this.domain = domain;
    }

    @Override
    public void onResponse(Call<List<FeatureVersion>> call, Response<List<FeatureVersion>> response) {
        List<FeatureVersion> accepted = response.body();
        // A failed HTTP status or a missing body counts the same as no answer, so the fallback
        // runs.
        if (!response.isSuccessful() || accepted == null) {
            fallback.run();
            return;
        }
        LoginViewModel viewModel = fallback.viewModel;
        for (FeatureVersion version : accepted) {
            // Stops at the first LOGIN entry whose version is exactly "1.0", so only one discovery
            // request is made. A LOGIN entry with any other version does not count.
            if (version.feature == Feature.LOGIN && "1.0".equals(version.version)) {
                MultiCallback preferencesHolder = new MultiCallback(15, new ConfigContext(clientFactory.context, true));
                service.discover("LOGIN", "1.0").enqueue(new DomainConfigCallback(preferencesHolder,
                        new LoginPresenter(viewModel), clientFactory.domainService(domain), domain));
                return;
            }
        }
        // Reached when the list holds no LOGIN 1.0 entry, including when the list is empty.
        viewModel.upgradeRequired.setValue(true);
    }

    @Override
    public void onFailure(Call<List<FeatureVersion>> call, Throwable t) {
        fallback.run();
    }
}
