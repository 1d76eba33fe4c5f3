/*
 * Holds the login screen's state and runs the last part of a login. The constructor reads the
 * stored user name, access token and remember-me and biometric settings from ClientSettings, and
 * the saved domain from AppPreferences. Many public fields are a second or third name for one
 * LiveData or observable object, so a value set under any name reaches observers of all of them.
 * Steps are posted to the main thread. finishLogin first offers a new credential to the
 * Credentials API when saveCredentials is set; otherwise it requests the server time zone, and
 * LoginPresenter handles the reply or a missing service. Biometric errors fall back to
 * prepareManualLogin.
 */
package com.ixrato.matrixgo.ui.login;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import api.ActionType;
import api.ApiAction;
import api.ApiContext;

import app.callback.ResponseCallback;
import app.config.ConfigHolder;
import app.presenter.LoginPresenter;

import auth.ClientSettings;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;

import config.AppPreferences;

import holder.ViewModelHolder;

import session.AuthenticatedUser;

/**
 * State of the login screen and the steps of a login. LoginActivity turns the LiveData events into
 * navigation, prompts and messages; the bindings show the form fields. Several names the screens
 * use for one piece of state hold the same object.
 */
public final class LoginViewModel extends AndroidViewModel {

    /**
     * The saved-login option the device allows. LoginActivity and DomainConfigCallback use the
     * ordinals, so the order stays.
     */
    public enum AuthMode {
        NONE, REMEMBER_ME, BIOMETRIC
    }

    /**
     * Implemented by the steps that postStep, and through it continueLogin, run on the main
     * thread.
     */
    public interface LoginStep {
        void runStep();
    }

    /**
     * Lets the Credentials API listeners reach the view model; CredentialRequestListener passes
     * itself in this role to the retrieve and failure listeners.
     */
    public interface ViewModelOwner {
        LoginViewModel getViewModel();
    }

    /**
     * loginSucceeded is the same object as loggedIn.
     */
    public final MutableLiveData<Boolean> loggedIn = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loginSucceeded = loggedIn;
    public final MutableLiveData<Boolean> loadingVisible = new MutableLiveData<>();
    /**
     * Starts false. loading and busy are the same object, so setting inProgress ends every
     * progress indicator bound to any of the three names.
     */
    public final MutableLiveData<Boolean> inProgress = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> loading = inProgress;
    public final MutableLiveData<Boolean> busy = inProgress;
    public final MutableLiveData<Boolean> biometricVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> biometricAvailable = new MutableLiveData<>();
    public final MutableLiveData<Boolean> upgradeRequired = new MutableLiveData<>();
    /**
     * Starts false and is also exposed as registerAvailable.
     */
    public final MutableLiveData<Boolean> forgotPasswordVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> registerAvailable = forgotPasswordVisible;
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<String> toast = new MutableLiveData<>();
    public final MutableLiveData<String> samlPageUrl = new MutableLiveData<>();
    public final MutableLiveData<String> rememberMeLabel = new MutableLiveData<>();
    public final MutableLiveData<String> rememberLabel = rememberMeLabel;
    /**
     * resolution and resolutionHandler are one object; recovery is a separate one.
     */
    public final MutableLiveData<ResolvableApiException> resolution = new MutableLiveData<>();
    public final MutableLiveData<ResolvableApiException> resolutionHandler = resolution;
    public final MutableLiveData<ResolvableApiException> recovery = new MutableLiveData<>();
    public final MutableLiveData<BiometricCallbackBase> biometricPrompt = new MutableLiveData<>();

    /**
     * server, emailField, rememberCreds, rememberToken, rememberVisibility, serverHighlighted and
     * tokenLoginVisible below are aliases of the field declared just before each of them.
     */
    public final ObservableField<String> domain = new ObservableField<>();
    public final ObservableField<String> server = domain;
    public final ObservableField<String> username = new ObservableField<>();
    public final ObservableField<String> emailField = username;
    public final ObservableField<String> password = new ObservableField<>();
    public final ObservableBoolean rememberMe = new ObservableBoolean();
    public final ObservableBoolean rememberCreds = rememberMe;
    public final ObservableBoolean rememberToken = rememberMe;
    /**
     * Starts at View.GONE, so the option stays hidden until something shows it.
     */
    public final ObservableInt rememberMeVisibility = new ObservableInt(View.GONE);
    public final ObservableInt rememberVisibility = rememberMeVisibility;
    public final ObservableBoolean showForm = new ObservableBoolean();
    public final ObservableBoolean serverError = new ObservableBoolean();
    public final ObservableBoolean serverHighlighted = serverError;
    /**
     * Both start true, so the server and user name fields show by default.
     */
    public final ObservableBoolean serverVisible = new ObservableBoolean(true);
    public final ObservableBoolean usernameVisible = new ObservableBoolean(true);
    public final ObservableBoolean tokenLoginVisible = usernameVisible;

    /**
     * When false, prepareManualLogin asks the Credentials API for a saved password.
     */
    public final boolean autofillEnabled;
    public final ClientSettings sessionStore;
    public final LoginErrorHandler errorHandler;
    public final String savedUserName;
    public final AuthenticatedUser savedLogin;
    public AuthMode authMode;
    public boolean started;
    public boolean autoLoginDisabled;
    public boolean biometricCancelled;
    /**
     * finishLogin clears this before starting the save, so its next call goes on to the time-zone
     * request.
     */
    public boolean saveCredentials;
    /**
     * PendingCredentialSaver saves this again once the user has resolved the first save's problem;
     * it does nothing while this is null.
     */
    public Credential pendingCredential;
    public String matrixDomain;
    public ConfigHolder configHolder;

    public LoginViewModel(Application application, boolean autofillEnabled) {
        super(application);
        this.autofillEnabled = autofillEnabled;
        this.sessionStore = new ClientSettings(application);
        this.errorHandler = new LoginErrorHandler(new ViewModelHolder(this));
        this.savedUserName = sessionStore.storedUser.userName;
        // Without a stored access token there is no saved login, whatever the remember-me settings
        // say.
        String token = sessionStore.tokenPreferences.getString("authenticatedUser-accessToken", null);
        this.savedLogin = token == null ? null : new AuthenticatedUser(sessionStore.storedUser.userId, token, savedUserName);
        domain.set(new AppPreferences(application, true).preferences.getString("matrixDomain", null));
        // True only with a saved token and either remember-me or biometrics enabled. Example:
        // token stored, biometrics on, remember-me off gives true; no token gives false.
        rememberMe.set(savedLogin != null && (sessionStore.isRememberMe() || sessionStore.isUsingBiometrics()));
    }

    /**
     * Runs the step on the main thread after the current callback has returned.
     */
    public void postStep(LoginStep step) {
        // Each call makes its own Handler, but all of them post to the main looper's queue, so
        // steps run in the order they were posted.
        new Handler(Looper.getMainLooper()).post(step::runStep);
    }

    /**
     * Unlocks the form with the saved user name; without an autofill service, a password saved
     * in the Credentials API is requested to fill the fields.
     */
    public void prepareManualLogin() {
        // Ends any progress indicator so the form can be used again.
        inProgress.setValue(false);
        // Fills the saved name only while the field has no value, so a name already entered is
        // kept.
        if (username.get() == null) {
            username.set(savedUserName);
        }
        if (!autofillEnabled) {
            CredentialsClient client = Credentials.getClient(getApplication(), CredentialsOptions.DEFAULT);
            // The request is made only if the availability check succeeds; its listener runs on
            // the main thread.
            GoogleApiAvailability.getInstance().checkApiAvailability(client)
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new CredentialRequestListener(this, client));
        }
    }

    /**
     * Ends progress and sets loadingVisible to true, as a biometric error also does.
     */
    public void onLoginFailed() {
        inProgress.setValue(false);
        loadingVisible.setValue(true);
    }

    /**
     * The step runs on a later main-loop turn, not inside the caller's callback.
     */
    public void continueLogin(LoginFlowCallback step) {
        postStep(step);
    }

    /**
     * The last step of every login. After a password login the credential is offered to the
     * Credentials API first, whose listeners come back here; then the server's time zone is
     * loaded, and its reply (ResponseCallback kind 10) sets loginSucceeded.
     */
    public static void finishLogin(LoginViewModel viewModel) {
        if (viewModel.saveCredentials) {
            // Cleared before the save starts, because the save's listeners lead back into
            // finishLogin; they would otherwise start another save instead of going on.
            viewModel.saveCredentials = false;
            CredentialsClient client = Credentials.getClient(viewModel.getApplication(), CredentialsOptions.DEFAULT);
            LoginFlowCallback next = new LoginFlowCallback(viewModel.errorHandler);
            // Availability success starts the save through CredentialSaveStarter; failure goes to
            // LoginFailureListener. Both receive the same next step.
            GoogleApiAvailability.getInstance().checkApiAvailability(client)
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new CredentialSaveStarter(viewModel.errorHandler, next, client))
                    .addOnFailureListener(TaskExecutors.MAIN_THREAD, new LoginFailureListener(viewModel.errorHandler, next));
            return;
        }
        // A fresh ApiContext is built from the application on each call.
        ApiContext context = new ApiContext(viewModel.getApplication());
        LoginPresenter presenter = new LoginPresenter(viewModel);
        ApiAction action = context.actions.find(ActionType.USER);
        // Without a service or a USER action, the login ends through LoginPresenter.onDomainError.
        if (context.service == null || action == null) {
            presenter.onDomainError();
            return;
        }
        context.service.getTimeZone(action.getUrl("getTimeZone"), action.getKey(), context.credentials.getToken())
                .enqueue(new ResponseCallback(presenter, presenter, 10));
    }

    /**
     * Goes on with the login once the credential has been saved, or could not be.
     */
    public static void retryLogin(LoginViewModel viewModel) {
        // Because finishLogin cleared saveCredentials, this normally goes straight to the
        // time-zone request.
        finishLogin(viewModel);
    }

    /**
     * A cancelled or failed prompt falls back to the form.
     */
    public abstract class BiometricCallbackBase extends BiometricPrompt.AuthenticationCallback {
        /**
         * Every error code, the user cancelling included, ends the same way: the cancel is
         * recorded, the form shown and manual login prepared. As an inner class, it changes the
         * enclosing view model's fields.
         */
        @Override
        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            biometricCancelled = true;
            showForm.set(true);
            loadingVisible.setValue(true);
            prepareManualLogin();
        }
    }

    /**
     * Once the Credentials API is available, asks it for a saved password.
     */
    public static final class CredentialRequestListener implements OnSuccessListener<Void>, ViewModelOwner {
        public final LoginViewModel viewModel;
        public final CredentialsClient client;

        public CredentialRequestListener(LoginViewModel viewModel, CredentialsClient client) {
            this.viewModel = viewModel;
            this.client = client;
        }

        @Override
        public void onSuccess(Void unused) {
            // Asks only for password credentials.
            CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true).build();
            // Both listeners get this object as their ViewModelOwner and run on the main thread.
            client.request(request)
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new CredentialRetrieveListener(this))
                    .addOnFailureListener(TaskExecutors.MAIN_THREAD, new ResolutionFailureListener(this));
        }

        @Override
        public LoginViewModel getViewModel() {
            return viewModel;
        }
    }

    public static final class Factory implements ViewModelProvider.Factory {
        public final Application application;
        public final boolean autofillEnabled;

        public Factory(Application application, boolean autofillEnabled) {
            this.application = application;
            this.autofillEnabled = autofillEnabled;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Class.cast throws ClassCastException here if a class other than LoginViewModel or a
            // supertype is requested.
            return modelClass.cast(new LoginViewModel(application, autofillEnabled));
        }
    }
}
