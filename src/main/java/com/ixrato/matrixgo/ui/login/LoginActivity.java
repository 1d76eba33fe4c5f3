/*
 * Drives the login screen: it builds the LoginViewModel, observes its LiveData values and turns
 * each one into a view change, a prompt or a new activity. onStart picks the sign-in mode the
 * device supports and, once per view model, chooses between a biometric prompt, a remember-me
 * login and the manual form. Results come back through onActivityResult under request codes 1
 * (credential resolution), 2 (credential recovery) and 3 (SAML page), and they continue the flow
 * by posting step objects with LoginViewModel.postStep. Most one-shot observers reset their value
 * to null after acting, so a re-created screen does not repeat a prompt, message or launch.
 */
package com.ixrato.matrixgo.ui.login;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import api.MatrixService;
import auth.ClientSettings;
import app.binding.LoginFormBinding;
import client.ApiClientFactory;
import config.AppPreferences;
import config.LoginFeatureCallback;
import feature.Feature;
import feature.FeatureVersion;
import session.AuthenticatedUser;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.UpgradeBlockadeActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public class LoginActivity extends AppCompatActivity {

    /**
     * Comes from the ViewModelStore, so it outlives re-creation, and its started flag keeps
     * onStart's automatic login choice to a single run.
     */
    public LoginViewModel viewModel;
    public LoginFormBinding binding;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        // Autofill counts as enabled only on API 26 and later; the && short-circuits, so older
        // devices never ask for AutofillManager.
        final LoginViewModel.Factory factory = new LoginViewModel.Factory(this.getApplication(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getSystemService(AutofillManager.class).isEnabled());
        ViewModelStore store = this.getViewModelStore();
        ViewModelProvider provider = new ViewModelProvider(store, factory);
        this.viewModel = provider.get(LoginViewModel.class);
        this.binding = DataBindingUtil.setContentView(this, R.layout.login_activity);
        this.binding.setViewModel(this.viewModel);
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        this.binding.setLifecycleOwner(this);

        // Objects.equals accepts null, so only an actual true acts, and null or false are ignored.
        this.viewModel.loggedIn.observe(this, isLoggedIn -> {
            if (Objects.equals(isLoggedIn, true)) {
                Set<String> categories = getIntent().getCategories();
                // When the screen was opened from the launcher, no caller waits for a result, so
                // the main screen opens and finishAffinity clears this task. When another screen
                // opened it, that caller gets RESULT_OK.
                if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                    this.startActivity(new Intent(this, NavigationActivity.class));
                    this.finishAffinity();
                } else {
                    this.setResult(Activity.RESULT_OK);
                    this.finish();
                }
            }
        });

        this.viewModel.loadingVisible.observe(this, visible -> {
            // Null counts as visible. Only an explicit false hides the form, and it uses INVISIBLE
            // so the layout keeps its space.
            int visibility = (visible != null && !visible) ? View.INVISIBLE : View.VISIBLE;
            this.binding.formLayout.setVisibility(visibility);
        });

        this.viewModel.errorMessage.observe(this, message -> {
            if (!TextUtils.isEmpty(message)) {
                Snackbar.make(this.binding.formLayout, message, Snackbar.LENGTH_LONG).show();
                // LiveData replays its last value to a new observer, so without this reset a
                // re-created screen would show the same snackbar again. The null that follows is
                // skipped by the isEmpty check.
                this.viewModel.errorMessage.setValue(null);
            }
        });

        this.viewModel.inProgress.observe(this, inProgress -> {
            if (inProgress != null) {
                // True locks all four inputs and swaps the login button for the progress
                // indicator. Null leaves the views as they are.
                boolean enabled = !inProgress;

                this.binding.serverField.setEnabled(enabled);
                this.binding.passwordField.setEnabled(enabled);
                this.binding.userNameField.setEnabled(enabled);
                this.binding.rememberSwitch.setEnabled(enabled);
                this.binding.loginButton.setVisibility(inProgress ? View.GONE : View.VISIBLE);
                this.binding.progressIndicator.setVisibility(inProgress ? View.VISIBLE : View.GONE);
            }
        });

        this.viewModel.biometricVisible.observe(this, visible -> {
            if (visible != null) {
                int visibility = (visible ? View.VISIBLE : View.GONE);
                this.binding.biometricContainer.setVisibility(visibility);
            }
        });

        this.viewModel.upgradeRequired.observe(this, isUpgradeRequired -> {
            if (isUpgradeRequired != null && isUpgradeRequired) {
                this.startActivity(new Intent(this, UpgradeBlockadeActivity.class));
                // finishAffinity removes the login screen, so back cannot return to it from the
                // upgrade screen.
                this.finishAffinity();
            }
        });

        this.viewModel.resolution.observe(this, exception -> {
            if (exception != null) {
                // The resolution is launched under request code 1, which onActivityResult handles.
                // If the launch throws, login continues through LoginFallbackCallback. The finally
                // block clears the value in every case, including a null resolution, so each
                // exception is handled once.
                try {
                    PendingIntent resolution = exception.getResolution();
                    if (resolution != null) {
                        IntentSender sender = resolution.getIntentSender();
                        this.startIntentSenderForResult(sender, 1, null, 0, 0, 0);
                    }
                }
                catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    LoginViewModel model = this.viewModel;
                    model.postStep(new LoginFallbackCallback(model));
                }
                finally {
                    this.viewModel.resolution.postValue(null);
                }
            }
        });

        this.viewModel.recovery.observe(this, exception -> {
            if (exception != null) {
                // The recovery resolution is launched under request code 2. A launch failure is
                // only printed, and the value is cleared in every case.
                try {
                    PendingIntent resolution = exception.getResolution();
                    if (resolution != null) {
                        IntentSender sender = resolution.getIntentSender();
                        this.startIntentSenderForResult(sender, 2, null, 0, 0, 0);
                    }
                }
                catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                finally {
                    this.viewModel.recovery.postValue(null);
                }
            }
        });

        // Shows the biometric prompt that reports to the view model's callback.
        this.viewModel.biometricPrompt.observe(this, callback -> {
            if (callback != null) {
                // With the main executor, the callback's methods run on the UI thread.
                Executor executor = ContextCompat.getMainExecutor(this);
                BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle("Authenticate Using Biometrics")
                        .setNegativeButtonText("Use Password Instead")
                        .build();
                new BiometricPrompt(this, executor, callback).authenticate(promptInfo);

                // Cleared so that a re-created screen does not show the prompt a second time.
                this.viewModel.biometricPrompt.postValue(null);
            }
        });

        this.viewModel.toast.observe(this, message -> {
            if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                // Reset after showing so that the toast is not replayed to a new observer.
                this.viewModel.toast.postValue(null);
            }
        });

        this.viewModel.samlPageUrl.observe(this, pageUrl -> {
            if (pageUrl != null) {
                Intent intent = new Intent(this, SamlWebViewActivity.class);
                intent.putExtra("pageUrl", pageUrl);
                this.startActivityForResult(intent, 3);
                // Reset so that a re-created screen does not open the page again.
                this.viewModel.samlPageUrl.postValue(null);
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Pick the strongest sign-in option the device currently supports.
        LoginViewModel model = this.viewModel;
        Application application = model.getApplication();
        BiometricManager biometricManager = BiometricManager.from(application);
        KeyguardManager keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        int canAuthenticate = biometricManager.canAuthenticate();
        LoginViewModel.AuthMode none = LoginViewModel.AuthMode.NONE;
        LoginViewModel.AuthMode biometric = LoginViewModel.AuthMode.BIOMETRIC;
        LoginViewModel.AuthMode rememberMe = LoginViewModel.AuthMode.REMEMBER_ME;
        LoginViewModel.AuthMode mode;
        // 0 is BiometricManager.BIOMETRIC_SUCCESS. Without usable biometrics, a secure lock screen
        // still allows REMEMBER_ME, and with neither the mode is NONE.
        if (canAuthenticate == 0) {
            mode = biometric;
        } else if (keyguardManager.isKeyguardSecure()) {
            mode = rememberMe;
        } else {
            mode = none;
        }
        ObservableBoolean rememberMeChecked = model.rememberMe;
        // If the switch is still on while the mode is NONE, device security was removed after it
        // was set. The user is told, and the switch is turned off below when the mode changes.
        if (mode == none && rememberMeChecked.get()) {
            model.toast.postValue("Device security was removed, so you will no longer be remembered");
        }
        boolean useBiometrics = true;
        // The option is updated only when the mode changes. For example, going from BIOMETRIC to
        // NONE hides the option, clears its label and unchecks the switch.
        if (model.authMode != mode) {
            int ordinal = mode.ordinal();
            MutableLiveData<String> label = model.rememberMeLabel;
            int visibility;
            // Ordinals 1 and 2 show the option. Any other ordinal clears the label and hides it.
            if (ordinal != 1 && ordinal != 2) {
                label.postValue(null);
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            ObservableInt optionVisibility = model.rememberMeVisibility;
            // The value is written only on a real change.
            if (visibility != optionVisibility.get()) {
                optionVisibility.set(visibility);
                optionVisibility.notifyChange();
            }
            model.authMode = mode;
            int newOrdinal = mode.ordinal();
            // Ordinal 1 gets the remember-me label and ordinal 2 the biometric label. Other
            // ordinals keep the null posted above.
            if (newOrdinal != 1) {
                if (newOrdinal == 2) {
                    label.postValue("Use Biometric Authentication");
                }
            } else {
                label.postValue("Remember Me");
            }
            // With a saved login, the switch shows the stored choice for the new mode: the
            // biometrics flag in BIOMETRIC mode and the remember-me flag otherwise.
            if (model.savedLogin != null) {
                ClientSettings settings = model.sessionStore;
                rememberMeChecked.set(mode == biometric ? settings.isUsingBiometrics() : settings.isRememberMe());
            }
            if (mode == none) {
                rememberMeChecked.set(false);
            }
        }

        // The started flag lives in the view model, so this choice runs once per view model and
        // not again after a rotation.
        if (!model.started) {
            model.started = true;
            String userName = model.savedUserName;
            MutableLiveData<Boolean> formVisible = model.loadingVisible;
            // Automatic login needs a saved user name, auto-login not disabled, and a saved
            // matrixDomain that ApiClientFactory.forDomain maps to a service. If any of these
            // fails, the code falls through to the plain form at the end.
            if (userName != null && !model.autoLoginDisabled) {
                Application app = model.getApplication();
                if (ApiClientFactory.forDomain(new AppPreferences(app, true).preferences.getString("matrixDomain", null)) != null) {
                    // A saved name without a saved login still leads to the manual form.
                    if (model.savedLogin == null) {
                        model.prepareManualLogin();
                        formVisible.setValue(Boolean.TRUE);
                        return;
                    }
                    ClientSettings settings = model.sessionStore;
                    // Biometrics are used only when the stored flag is set and the current mode is
                    // BIOMETRIC. For example, a user who chose biometrics on a device that now
                    // only has a lock screen gets false here.
                    if (!settings.isUsingBiometrics() || model.authMode != biometric) {
                        useBiometrics = false;
                    }
                    model.biometricAvailable.postValue(useBiometrics);
                    MutableLiveData<Boolean> biometricVisible = model.biometricVisible;
                    // Unless the user cancelled the prompt earlier, progress is shown and a
                    // callback is posted to biometricPrompt, whose observer in onCreate displays
                    // the prompt.
                    if (useBiometrics && !model.biometricCancelled) {
                        biometricVisible.setValue(Boolean.TRUE);
                        model.inProgress.postValue(Boolean.TRUE);
                        model.biometricPrompt.postValue(new BiometricAuthCallback(model));
                        return;
                    }
                    // A remember-me user in REMEMBER_ME mode is logged in with no prompt through
                    // RememberMeLoginCallback.
                    if (model.authMode == rememberMe && settings.isRememberMe()) {
                        biometricVisible.setValue(Boolean.TRUE);
                        model.postStep(new RememberMeLoginCallback(model));
                        return;
                    }
                    model.prepareManualLogin();
                    formVisible.setValue(Boolean.TRUE);
                    return;
                }
            }
            // showForm is set only on this path, where no saved user or usable domain allowed an
            // automatic login.
            model.showForm.set(true);
            formVisible.setValue(Boolean.TRUE);
            model.prepareManualLogin();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the resolution launched by the resolution observer. On success, a
        // Credentials client is built, and PendingCredentialSaver runs on the main thread once
        // Play services reports that API available. CredentialsResolvedStep is posted at once,
        // without waiting for that check.
        if (requestCode == 1) {
            LoginViewModel model = this.viewModel;
            if (resultCode == Activity.RESULT_OK) {
                Application application = model.getApplication();
                CredentialsOptions options = CredentialsOptions.DEFAULT;
                CredentialsClient client = Credentials.getClient(application, options);
                Task<Void> task = GoogleApiAvailability.getInstance().checkApiAvailability(client);
                PendingCredentialSaver listener = new PendingCredentialSaver(model, client);
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
                model.postStep(new CredentialsResolvedStep(model));
            } else {
                // A cancelled or failed resolution continues the login through
                // LoginFallbackCallback.
                model.postStep(new LoginFallbackCallback(model));
            }
        } else if (requestCode == 2) {
            // Request 2 comes from the recovery observer. A returned Credential only fills in the
            // user name and password fields, and login does not start.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Credential account = data.getParcelableExtra(Credential.EXTRA_KEY);
                LoginViewModel model = this.viewModel;
                if (account != null) {
                    model.username.set(account.getId());
                    model.password.set(account.getPassword());
                }
            }
        } else if (requestCode == 3) {
            // Request 3 is the SAML page. A null Intent or a missing token both count as a failed
            // login.
            String token = data != null ? data.getStringExtra("token") : null;
            LoginViewModel model = this.viewModel;
            if (token == null) {
                model.onLoginFailed();
            } else {
                // The switch counts only for the mode it belongs to. For example, the switch on in
                // REMEMBER_ME mode stores rememberMe true and usingBiometrics false, and in NONE
                // mode both are false.
                boolean remembered = model.rememberMe.get();
                boolean rememberMe = remembered && model.authMode == LoginViewModel.AuthMode.REMEMBER_ME;
                boolean usingBiometrics = remembered && model.authMode == LoginViewModel.AuthMode.BIOMETRIC;
                ClientSettings settings = model.sessionStore;
                // User id -1 and a null name mark a user known only by token.
                // MatrixConnectCallback later loads the real id and name and saves them.
                ClientSettings.currentUser = new AuthenticatedUser(-1, token, null);
                ClientSettings.StoredUser storedUser = settings.storedUser;
                storedUser.userName = null;
                storedUser.userId = -1;
                storedUser.rememberMe = rememberMe;
                storedUser.usingBiometrics = usingBiometrics;
                // The user record and the token go to two separate preference stores. commit
                // writes synchronously, so both are stored before MatrixConnectCallback reads
                // them.
                SharedPreferences.Editor editor = storedUser.preferences.edit();
                editor.putString("authenticatedUser-userName", storedUser.userName);
                editor.putInt("authenticatedUser-userId", storedUser.userId);
                editor.putBoolean("authenticatedUser-rememberMe", rememberMe);
                editor.putBoolean("authenticatedUser-usingBiometrics", usingBiometrics);
                editor.commit();
                SharedPreferences.Editor tokenEditor = settings.tokenPreferences.edit();
                tokenEditor.putString("authenticatedUser-accessToken", token);
                tokenEditor.commit();
                model.postStep(new MatrixConnectCallback(model));
            }
        }
    }

    // Leaving the login screen is only allowed when it was started from the launcher.
    @Override
    public final void onBackPressed() {
        Set<String> categories = this.getIntent().getCategories();
        // From any other entry point the press does nothing, and the screen stays.
        if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
            super.onBackPressed();
        }
    }

    public void tappedLogIn(View view) {
        // Sends the done action to each field, as if the keyboard's done key were pressed, before
        // the request starts.
        this.binding.serverField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        this.binding.passwordField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        this.binding.userNameField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        LoginViewModel model = this.viewModel;
        // setValue rather than postValue locks the inputs at once, before the request goes out.
        model.inProgress.setValue(Boolean.TRUE);
        ApiClientFactory clientFactory = new ApiClientFactory(model.getApplication());
        String domain = model.domain.get();
        NoServiceFallback fallback = new NoServiceFallback(model);
        // A domain with no service runs the fallback at once. Otherwise the server is asked
        // whether it supports LOGIN feature version 1.0, and LoginFeatureCallback gets the same
        // fallback, service and domain.
        MatrixService service = ApiClientFactory.forDomain(domain);
        if (service == null) {
            fallback.run();
        } else {
            service.checkFeatureVersions(Collections.singletonList(new FeatureVersion(Feature.LOGIN, "1.0")), null)
                    .enqueue(new LoginFeatureCallback(clientFactory, fallback, service, domain));
        }
    }

    public void tappedLoginWithBiometrics(View view) {
        this.binding.serverField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        this.binding.passwordField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        this.binding.userNameField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        LoginViewModel model = this.viewModel;
        // Both values are posted. The biometricPrompt observer in onCreate then builds and shows
        // the prompt and clears the value.
        model.inProgress.postValue(Boolean.TRUE);
        model.biometricPrompt.postValue(new BiometricAuthCallback(model));
    }
}
