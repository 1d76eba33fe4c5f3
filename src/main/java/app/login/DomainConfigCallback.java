/*
 * Handles the reply to a domain lookup and, on success, sends two further requests in a chain. It
 * takes the first advertised API and requests its auth config. It then saves the domain, builds a
 * ConfigHolder on the view model and turns the auth mode plus rememberMe into a session length.
 * Last, it requests the auth strategy, whose reply goes to an AuthStrategyHandler. A network
 * failure, an unsuccessful reply, an empty body or an empty API list at either of the first two
 * steps ends in presenter.onDomainError.
 */
package app.login;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.api.ApiInfo;
import app.api.AuthConfig;
import app.api.LoginResult;
import app.api.ServiceUrl;

import app.auth.SessionLength;
import app.auth.StrategyRequest;

import app.bridge.MultiCallback;

import app.config.ConfigHolder;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.presenter.AuthStrategyHandler;
import app.presenter.LoginPresenter;

import app.service.DomainService;

import com.ixrato.matrixgo.ui.login.LoginViewModel;

public final class DomainConfigCallback implements Callback<LoginResult> {

   public final LoginPresenter presenter;
   public final DomainService service;
   public final MultiCallback preferencesHolder;
   /**
    * Domain the user entered; it is written under matrixDomain only after the auth config request
    * succeeds.
    */
   public final String domain;

   public DomainConfigCallback(MultiCallback preferencesHolder, LoginPresenter presenter, DomainService service, String domain) {
      this.preferencesHolder = preferencesHolder;
      this.presenter = presenter;
      this.service = service;
      this.domain = domain;
   }

   @Override
   public void onFailure(Call<LoginResult> call, Throwable t) {
      // Network or conversion failures of the domain lookup end the same way as a reply with no
      // APIs.
      this.presenter.onDomainError();
   }

   @Override
   public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
      // Fetch the endpoint map of the first advertised API, then request the auth strategy
      if (response.isSuccessful() && response.body() != null && response.body().apis != null && !response.body().apis.isEmpty()) {
         // Only the first advertised API is used; an answer with none is a domain error.
         ApiInfo apiInfo = response.body().apis.get(0);
         // Second request; its callbacks reach the outer fields through DomainConfigCallback.this.
         this.service.getConfig(apiInfo.rootUrl, apiInfo.requestedVersion, null).enqueue(new Callback<AuthConfig>() {
            @Override
            public void onFailure(Call<AuthConfig> call, Throwable t) {
               DomainConfigCallback.this.presenter.onDomainError();
            }

            @Override
            public void onResponse(Call<AuthConfig> call, Response<AuthConfig> response) {
               if (response.isSuccessful()) {
                  AuthConfig authConfig = response.body();
                  if (authConfig != null) {
                     // The login entry goes into ConfigHolder without a check; only the holder's
                     // strategy URL is null-checked before the strategy request.
                     ServiceUrl loginUrl = authConfig.urls.get("login");
                     ServiceUrl strategyUrl = authConfig.urls.get("getAuthStrategy");
                     SharedPreferences.Editor editor = ((ConfigContext) DomainConfigCallback.this.preferencesHolder.target)
                           .preferences.edit();
                     editor.putString("matrixDomain", DomainConfigCallback.this.domain);
                     // commit writes synchronously, so the domain is stored before the rest of
                     // this method runs.
                     editor.commit();
                     DomainService service = DomainConfigCallback.this.service;
                     LoginViewModel viewModel = DomainConfigCallback.this.presenter.viewModel;
                     viewModel.serverError.set(false);
                     // The domain passed to analytics is read back from the app_pref_backup store,
                     // not taken from the domain field, and is null if that store lacks the key.
                     String matrixDomain = viewModel.matrixDomain = viewModel.getApplication()
                           .getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE).getString("matrixDomain", null);
                     MultiCallback.analytics.setDomain(matrixDomain);
                     MultiCallback.analytics.logEvent("domain_configured", null);
                     Application application = viewModel.getApplication();
                     // Later steps read the endpoints and service from this holder rather than
                     // from the local variables.
                     viewModel.configHolder = new ConfigHolder(apiInfo, loginUrl, strategyUrl, service, application);

                     // Map the auth mode to the session length requested from the server
                     boolean longSession = viewModel.rememberMe.get();
                     boolean standardSession = false;
                     SessionLength sessionLength;
                     // For example, ordinal 0 always gives SHORT with both flags false. Ordinal 1
                     // with rememberMe gives STANDARD, standardSession true and longSession
                     // false. Ordinal 2 with rememberMe gives LONG and keeps longSession
                     // true.
                     switch (viewModel.authMode.ordinal()) {
                        case 0:
                           sessionLength = SessionLength.SHORT;
                           longSession = false;
                           break;
                        case 1:
                           sessionLength = longSession ? SessionLength.STANDARD : SessionLength.SHORT;
                           standardSession = longSession;
                           longSession = false;
                           break;
                        case 2:
                           sessionLength = longSession ? SessionLength.LONG : SessionLength.SHORT;
                           break;
                        default:
                           throw new IllegalStateException("Unexpected value: " + viewModel.authMode);
                     }

                     ConfigHolder configHolder = viewModel.configHolder;
                     String username = viewModel.username.get();
                     // After the switch at most one of standardSession and longSession is true,
                     // and both are false unless rememberMe was set.
                     AuthStrategyHandler strategyHandler = new AuthStrategyHandler(viewModel, sessionLength,
                           standardSession, longSession);
                     ServiceUrl configStrategyUrl = configHolder.strategyUrl;
                     if (configStrategyUrl != null) {
                        ApiInfo configApi = configHolder.apiInfo;
                        // The request carries the username and the chosen session length as text.
                        StrategyRequest request = new StrategyRequest(username, sessionLength.toString());
                        configHolder.service
                              .getAuthStrategy(configStrategyUrl.url, configApi.requestedVersion, request)
                              .enqueue(new MultiCallback(23, strategyHandler));
                     } else {
                        // Without a strategy URL the view model gets a login failure and message
                        // instead of a domain error.
                        viewModel.onLoginFailed();
                        viewModel.errorMessage.setValue("Cannot connect to Velmora at this time.");
                     }
                  } else {
                     // A successful reply with no body counts as a domain error.
                     DomainConfigCallback.this.presenter.onDomainError();
                  }
               } else {
                  DomainConfigCallback.this.presenter.onDomainError();
               }
            }
         });
      } else {
         this.presenter.onDomainError();
      }
   }
}
