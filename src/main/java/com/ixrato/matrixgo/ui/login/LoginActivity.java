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

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.s_2;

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
import com.google.android.material.snackbar.Snackbar;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.UpgradeBlockadeActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import f0.z_2;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import y1.u_2;

/**
 * Login screen. It binds the form to a LoginViewModel and turns that model's observable state into
 * navigation, prompts and form changes. One-shot events are reset after handling so a re-attached
 * observer doesn't replay them.
 */
public class LoginActivity extends g.f_2 {

    public LoginViewModel viewModel;
    public LoginFormBinding binding;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        // AutofillManager exists only from API 26 (O), so the check is skipped below that and the
        // factory always gets false there.
        final LoginViewModel.Factory factory = new LoginViewModel.Factory(this.getApplication(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getSystemService(AutofillManager.class).isEnabled());
        ViewModelStore store = this.o();
        j0.b_2 extras = this.a();
        e4.f_2.e(store, "store");
        j0.c_2 provider = new j0.c_2(store, factory, extras);
        e4.c_2 modelClass = e4.h.a(LoginViewModel.class);
        String className = modelClass.b();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key uses the default ViewModelProvider format, so the same instance comes back from
        // this store after a configuration change.
        this.viewModel = (LoginViewModel) provider.a(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
        this.binding = (LoginFormBinding) X.g_2.b(this, R.layout.login_form);
        this.binding.setViewModel(this.viewModel);
        this.binding.z(this);

        // A launcher start opens the navigation screen and clears the task. Any other start
        // returns RESULT_OK to the caller and closes this screen.
        this.viewModel.loggedIn.observe(this, isLoggedIn -> {
            if (k1.a_2.i((Boolean) isLoggedIn, true)) {
                Set<String> categories = getIntent().getCategories();
                if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                    this.startActivity(new Intent(this, NavigationActivity.class));
                    this.finishAffinity();
                } else {
                    this.setResult(Activity.RESULT_OK);
                    this.finish();
                }
            }
        });

        this.viewModel.loadingVisible.observe(this, value -> {
            Boolean visible = (Boolean) value;
            // Only an explicit false hides the form; null, meaning no value yet, keeps it visible.
            int visibility = (visible != null && !visible) ? View.INVISIBLE : View.VISIBLE;
            this.binding.formLayout.setVisibility(visibility);
        });

        this.viewModel.errorMessage.observe(this, value -> {
            String message = (String) value;
            // The message is reset after showing, so it doesn't appear again when the observer
            // re-attaches, e.g. after rotation.
            if (!TextUtils.isEmpty(message)) {
                Snackbar.make(this.binding.formLayout, message, Snackbar.LENGTH_LONG).h();
                this.viewModel.errorMessage.i(null);
            }
        });

        this.viewModel.inProgress.observe(this, value -> {
            Boolean inProgress = (Boolean) value;
            // Null leaves the form as it is. While in progress, every input is disabled and the
            // login button is swapped for the progress indicator.
            if (inProgress != null) {
                boolean enabled = !inProgress;

                this.binding.serverField.setEnabled(enabled);
                this.binding.passwordField.setEnabled(enabled);
                this.binding.emailField.setEnabled(enabled);
                this.binding.rememberSwitch.setEnabled(enabled);
                this.binding.loginButton.setVisibility(inProgress ? View.GONE : View.VISIBLE);
                this.binding.progressIndicator.setVisibility(inProgress ? View.VISIBLE : View.GONE);
            }
        });

        this.viewModel.biometricVisible.observe(this, value -> {
            Boolean visible = (Boolean) value;
            if (visible != null) {
                int visibility = (visible ? View.VISIBLE : View.GONE);
                this.binding.container.setVisibility(visibility);
            }
        });

        this.viewModel.upgradeRequired.observe(this, value -> {
            Boolean isUpgradeRequired = (Boolean) value;
            // finishAffinity also closes the activities below this one in the task, so back can't
            // lead past the upgrade screen.
            if (isUpgradeRequired != null && isUpgradeRequired) {
                this.startActivity(new Intent(this, UpgradeBlockadeActivity.class));
                this.finishAffinity();
            }
        });

        this.viewModel.resolution.observe(this, value -> {
            // Request code 1 routes the result to the credential branch of onActivityResult. If
            // there is no resolution intent, nothing is launched. If sending fails, login
            // continues through the fallback step. The finally block always resets the event so it
            // isn't replayed.
            d1.b_2 exception = (d1.j_2) value;
            if (exception != null) {
                try {
                    PendingIntent resolution = exception.i.l;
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
                    this.viewModel.resolution.k(null);
                }
            }
        });

        this.viewModel.recovery.observe(this, value -> {
            // This works like resolution but uses request code 2, and a send failure is only
            // logged, with no fallback step.
            d1.b_2 exception = (d1.j_2) value;
            if (exception != null) {
                try {
                    PendingIntent resolution = exception.i.l;
                    if (resolution != null) {
                        IntentSender sender = resolution.getIntentSender();
                        this.startIntentSenderForResult(sender, 2, null, 0, 0, 0);
                    }
                }
                catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                finally {
                    this.viewModel.recovery.k(null);
                }
            }
        });

        // Shows the biometric prompt that reports to the view model's callback.
        this.viewModel.biometricPrompt.observe(this, value -> {
            LoginViewModel.BiometricCallbackBase callback = (LoginViewModel.BiometricCallbackBase) value;
            if (callback != null) {
                // From P onward the executor comes from the activity. Earlier versions use a
                // Handler on the main looper, so both paths deliver on the main thread.
                int sdk = Build.VERSION.SDK_INT;
                Executor executor;
                if (sdk >= Build.VERSION_CODES.P) {
                    executor = D.a_2.d_2.a(this);
                } else {
                    Handler handler = new Handler(this.getMainLooper());
                    executor = new K.d_2(handler);
                }
                if (this == null) {
                    throw new IllegalArgumentException("FragmentActivity must not be null.");
                }
                if (executor == null) {
                    throw new IllegalArgumentException("Executor must not be null.");
                }
                z_2 fragmentManager = this.B();
                ViewModelStore promptStore = this.o();
                ViewModelProvider.Factory providerFactory = this.z();
                j0.b_2 promptExtras = this.a();
                e4.f_2.e(promptStore, "store");
                e4.f_2.e(providerFactory, "factory");
                j0.c_2 promptProvider = new j0.c_2(promptStore, providerFactory, promptExtras);
                e4.c_2 promptModelClass = e4.h.a(q.k_2.class);
                String promptClassName = promptModelClass.b();
                if (promptClassName == null) {
                    throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
                }
                q.k_2 promptModel = (q.k_2) promptProvider.a(promptModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(promptClassName));
                promptModel.b = executor;
                promptModel.c = callback;
                if (TextUtils.isEmpty("Authenticate Using Biometrics")) {
                    throw new IllegalArgumentException("Title must be set and non-empty.");
                }
                if (!q.c_2.b(0)) {
                    throw new IllegalArgumentException("Authenticator combination is unsupported on API " + sdk
                            + ": " + String.valueOf(0));
                }
                if (TextUtils.isEmpty("Use Password Instead")) {
                    throw new IllegalArgumentException("Negative text must be set and non-empty.");
                }
                TextUtils.isEmpty("Use Password Instead");
                f2.a_2 promptInfo = new f2.a_2(17);
                if (fragmentManager == null) {
                    Log.e("BiometricPromptCompat",
                            "Unable to start authentication. Client fragment manager was null.");
                } else if (fragmentManager.L()) {
                    Log.e("BiometricPromptCompat",
                            "Unable to start authentication. Called after onSaveInstanceState().");
                } else {
                    // The fragment is looked up by tag first, so repeated prompts reuse it instead
                    // of adding another.
                    q.e_2 fragment = (q.e_2) fragmentManager.B("androidx.biometric.BiometricFragment");
                    if (fragment == null) {
                        fragment = new q.e_2();
                        f0.a_2 transaction = new f0.a_2(fragmentManager);
                        transaction.c(0, fragment, "androidx.biometric.BiometricFragment", 1);
                        transaction.f(true);
                        fragmentManager.x(true);
                        fragmentManager.C();
                    }
                    f0.p_2 host = fragment.h();
                    if (host == null) {
                        Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                    } else {
                        q.k_2 fragmentModel = fragment.X;
                        fragmentModel.d = promptInfo;
                        fragmentModel.e = null;
                        if (fragment.Z()) {
                            fragment.X.i = fragment.p(2131820629);
                        } else {
                            fragment.X.i = null;
                        }
                        if (fragment.Z() && new q.h(new q.h.c_2(host)).a() != 0) {
                            fragment.X.l = true;
                            fragment.b0();
                        } else if (fragment.X.n) {
                            // When that flag is set, the prompt starts after a 600 ms delay
                            // instead of at once.
                            fragment.W.postDelayed(new q.e_2.g_2(fragment), 600L);
                        } else {
                            fragment.g0();
                        }
                    }
                }

                // The event is reset even when no prompt could be shown, so it doesn't reopen on
                // re-observe.
                this.viewModel.biometricPrompt.k(null);
            }
        });

        this.viewModel.toast.observe(this, value -> {
            String message = (String) value;
            if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                this.viewModel.toast.k(null);
            }
        });

        this.viewModel.samlPageUrl.observe(this, value -> {
            String pageUrl = (String) value;
            if (pageUrl != null) {
                Intent intent = new Intent(this, SamlWebViewActivity.class);
                intent.putExtra("pageUrl", pageUrl);
                // Request code 3; the "token" extra of the result is read in onActivityResult.
                this.startActivityForResult(intent, 3);
            }
        });
    }

    /**
     * The sign-in mode is recomputed on every start because lock-screen or biometric setup can
     * change while the app is away. Auto-login runs at most once per view model.
     */
    @Override
    public final void onStart() {
        super.onStart();

        // Pick the strongest sign-in option the device currently supports.
        LoginViewModel model = this.viewModel;
        Application application = model.c();
        q.h biometricManager = new q.h(new q.h.c_2(application));
        KeyguardManager keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        int canAuthenticate = biometricManager.a();
        LoginViewModel.AuthMode none = LoginViewModel.AuthMode.NONE;
        LoginViewModel.AuthMode biometric = LoginViewModel.AuthMode.BIOMETRIC;
        LoginViewModel.AuthMode rememberMe = LoginViewModel.AuthMode.REMEMBER_ME;
        LoginViewModel.AuthMode mode;
        // A result of 0 selects biometrics. Otherwise a secure keyguard allows remember-me, and
        // with neither, no saved-login option is offered.
        if (canAuthenticate == 0) {
            mode = biometric;
        } else if (keyguardManager.isKeyguardSecure()) {
            mode = rememberMe;
        } else {
            mode = none;
        }
        X.j_2 rememberMeChecked = model.rememberMe;
        // The user had chosen to be remembered, but the device no longer has any security, so they
        // are told it no longer applies.
        if (mode == none && rememberMeChecked.j) {
            model.toast.k("Device security was removed, so you will no longer be remembered");
        }
        boolean useBiometrics = true;
        if (model.authMode != mode) {
            int ordinal = mode.ordinal();
            s_2 label = model.rememberMeLabel;
            int visibility;
            // This relies on AuthMode declaration order: ordinal 1 gets "Remember Me" and ordinal
            // 2 the biometric label. Any other mode clears the label and hides the option.
            // Reordering the enum breaks this.
            if (ordinal != 1 && ordinal != 2) {
                label.k(null);
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            X.l_2 optionVisibility = model.rememberMeVisibility;
            // Observers are only notified when the visibility actually changes.
            if (visibility != optionVisibility.j) {
                optionVisibility.j = visibility;
                optionVisibility.e();
            }
            model.authMode = mode;
            int newOrdinal = mode.ordinal();
            if (newOrdinal != 1) {
                if (newOrdinal == 2) {
                    label.k("Use Biometric Authentication");
                }
            } else {
                label.k("Remember Me");
            }
            // With a saved login, the switch shows the stored choice for the new mode. Mode none
            // always forces it off.
            if (model.savedLogin != null) {
                ClientSettings settings = model.sessionStore;
                rememberMeChecked.h(mode == biometric ? settings.isUsingBiometrics() : settings.isRememberMe());
            }
            if (mode == none) {
                rememberMeChecked.h(false);
            }
        }

        LoginViewModel current = this.viewModel;
        // The started flag keeps auto-login from rerunning on rotation or when returning to the
        // screen.
        if (!current.started) {
            current.started = true;
            String userName = current.savedUserName;
            s_2 formVisible = current.loadingVisible;
            if (userName != null && !current.autoLoginDisabled) {
                Application app = current.c();
                // Auto-login needs a saved user name, auto-login not disabled, and a service for
                // the saved domain. Failing any of these falls through to the manual form below.
                if (ApiClientFactory.forDomain(new AppPreferences(app, true).preferences.getString("matrixDomain", null)) != null) {
                    if (current.savedLogin == null) {
                        current.prepareManualLogin();
                        formVisible.i(Boolean.TRUE);
                        return;
                    }
                    ClientSettings settings = current.sessionStore;
                    // Biometrics are used only if they were chosen before and the device still
                    // supports them now.
                    if (!settings.isUsingBiometrics() || current.authMode != biometric) {
                        useBiometrics = false;
                    }
                    current.biometricAvailable.k(useBiometrics);
                    s_2 biometricVisible = current.biometricVisible;
                    // After the user cancels the biometric prompt, remember-me or the manual form
                    // is tried instead.
                    if (useBiometrics && !current.biometricCancelled) {
                        Boolean shown = Boolean.TRUE;
                        biometricVisible.i(shown);
                        current.inProgress.k(shown);
                        current.biometricPrompt.k(new BiometricAuthCallback(current));
                        return;
                    }
                    if (current.authMode == rememberMe && settings.isRememberMe()) {
                        biometricVisible.i(Boolean.TRUE);
                        current.postStep(new RememberMeLoginCallback(current));
                        return;
                    }
                    current.prepareManualLogin();
                    formVisible.i(Boolean.TRUE);
                    return;
                }
            }
            current.showForm.h(true);
            formVisible.i(Boolean.TRUE);
            current.prepareManualLogin();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On OK a client request is started and CredentialsResolvedStep is posted. Any other
        // result continues through the fallback step.
        if (requestCode == 1) {
            LoginViewModel model = this.viewModel;
            if (resultCode == Activity.RESULT_OK) {
                Application application = model.c();
                Z0.e_2 options = Z0.e_2.l;
                f2.a_2 mapper = new f2.a_2(12);
                d1.a_2<Y0.a_2.a_3> api = Y0.a_2.a;
                Z0.d_2 client = new Z0.d_2(application, api, options, mapper);
                Object ignored = c1.e_2.c;
                u_2 task = c1.e_2.c(client);
                C3.h listener = new C3.h(3, model, client, false);
                task.c(y1.j_2.a, listener);
                model.postStep(new CredentialsResolvedStep(model));
            } else {
                model.postStep(new LoginFallbackCallback(model));
            }
        } else if (requestCode == 2) {
            // A returned Credential fills the user name and password. A cancel or missing data
            // leaves the fields as they were.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Credential account = (Credential) data.getParcelableExtra(Credential.EXTRA_KEY);
                LoginViewModel model = this.viewModel;
                if (account != null) {
                    model.username.h(account.i);
                    model.password.h(account.m);
                }
            }
        } else if (requestCode == 3) {
            // Missing data or a missing token counts as a failed login.
            String token = data != null ? data.getStringExtra("token") : null;
            LoginViewModel model = this.viewModel;
            if (token == null) {
                model.onLoginFailed();
            } else {
                boolean remembered = model.rememberMe.j;
                // The remember flags apply only to the current mode; in mode none both are false.
                boolean rememberMe = remembered && model.authMode == LoginViewModel.AuthMode.REMEMBER_ME;
                boolean usingBiometrics = remembered && model.authMode == LoginViewModel.AuthMode.BIOMETRIC;
                ClientSettings settings = (ClientSettings) model.sessionHolder.f;
                // User id -1 and a null name are stored until MatrixConnectCallback loads the user
                // and saves the real values with this token.
                ClientSettings.currentUser = new AuthenticatedUser(-1, token, null);
                ClientSettings.StoredUser storedUser = settings.storedUser;
                storedUser.userName = null;
                storedUser.userId = -1;
                storedUser.rememberMe = rememberMe;
                storedUser.usingBiometrics = usingBiometrics;
                SharedPreferences.Editor editor = storedUser.preferences.edit();
                editor.putString("authenticatedUser-userName", storedUser.userName);
                editor.putInt("authenticatedUser-userId", storedUser.userId);
                editor.putBoolean("authenticatedUser-rememberMe", rememberMe);
                editor.putBoolean("authenticatedUser-usingBiometrics", usingBiometrics);
                // commit() writes synchronously, so both preference sets are written before the
                // connect step is posted.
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
        if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
            super.onBackPressed();
        }
    }

    /**
     * Each field first gets a done action so its editor-action handling runs. The server must then
     * accept LOGIN version "1.0". If no service exists for the domain, the fallback runs directly.
     */
    public void tappedLogIn(View view) {
        this.binding.serverField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        this.binding.passwordField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        this.binding.emailField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        LoginViewModel model = this.viewModel;
        model.inProgress.i(Boolean.TRUE);
        ApiClientFactory clientFactory = new ApiClientFactory(model.c());
        String domain = model.domain.j;
        K3.a_2 fallback = new K3.a_2(model, 0);
        MatrixService service = ApiClientFactory.forDomain(domain);
        if (service == null) {
            fallback.b();
        } else {
            service.checkFeatureVersions(Collections.singletonList(new FeatureVersion(Feature.LOGIN, "1.0")), null)
                    .e(new LoginFeatureCallback(clientFactory, fallback, service, domain));
        }
    }

    public void tappedLoginWithBiometrics(View view) {
        this.binding.serverField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        this.binding.passwordField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        this.binding.emailField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        LoginViewModel model = this.viewModel;
        // Progress is set first so the form is locked while the prompt is open.
        model.inProgress.k(Boolean.TRUE);
        model.biometricPrompt.k(new BiometricAuthCallback(model));
    }
}
