/*
 * Drives the login screen against a local test backend that is started before and stopped after
 * each test. It covers which remember option the device security allows, password login and its
 * failure messages, and the upgrade screen when the backend refuses the login. It also covers
 * single sign-on through SamlWebViewActivity and automatic login on a later start. Results are
 * read through Robolectric shadows, and the tests wait through TestSupport for started activities
 * or on-screen text because the login work finishes asynchronously. Device security is set before
 * each login screen is launched, so each check reads a freshly built screen.
 */
package com.ixrato.matrixgo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import auth.ClientSettings;

import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.ui.UpgradeBlockadeActivity;
import com.ixrato.matrixgo.ui.login.LoginActivity;
import com.ixrato.matrixgo.ui.login.SamlWebViewActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.Backend;

/** S2-S6: the login screen, password and single sign-on login, forced upgrade, auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Each test gets a fresh backend, so flags such as offerLoginApi and acceptLogin set by one
     * test do not carry into the next.
     */
    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend(backend);
    }

    /**
     * Sets the two device facts the login screen is checked against: whether a secure screen lock
     * exists and whether biometrics can authenticate. The shadows answer for the system services
     * until the test ends.
     */
    private void deviceSecurity(boolean screenLock, boolean biometrics) {
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(screenLock);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(biometrics);
    }

    /**
     * Logs in with the remember switch on and waits until navigation starts, which leaves a
     * remembered login for the next launched login screen to act on.
     */
    private LoginActivity logInRemembered(String userName) {
        LoginActivity login = TestSupport.launchLogin();
        login.binding.rememberSwitch.setChecked(true);
        TestSupport.submitLogin(login, backend.baseUrl(), userName, TestSupport.PASSWORD);
        TestSupport.waitForStarted(login, NavigationActivity.class);
        return login;
    }

    @Test
    public void s2SignInModeFollowsDeviceSecurity() {
        // Three device states map to three switch states: a lock plus biometrics gives the
        // biometric label, a lock alone gives Remember Me, and no lock hides the switch.
        deviceSecurity(true, true);
        LoginActivity login = TestSupport.launchLogin();
        assertEquals("Use Biometric Authentication", login.binding.rememberSwitch.getText().toString());
        assertEquals(View.VISIBLE, login.binding.rememberSwitch.getVisibility());

        deviceSecurity(true, false);
        login = TestSupport.launchLogin();
        assertEquals("Remember Me", login.binding.rememberSwitch.getText().toString());
        assertEquals(View.VISIBLE, login.binding.rememberSwitch.getVisibility());

        deviceSecurity(false, false);
        login = TestSupport.launchLogin();
        assertEquals(View.GONE, login.binding.rememberSwitch.getVisibility());
    }

    @Test
    public void s2RemovedSecurityToastAndBackOnlyFromLauncher() {
        deviceSecurity(true, false);
        logInRemembered("alice");

        // After a remembered login, removing the screen lock must make the next login screen clear
        // the switch and say why in a toast.
        deviceSecurity(false, false);
        LoginActivity login = TestSupport.launchLogin();
        // Runs the pending main-looper work so that the toast posted during launch exists before
        // its text is read.
        TestSupport.idle();
        assertEquals("Device security was removed, so you will no longer be remembered", ShadowToast.getTextOfLatestToast());
        assertFalse(login.binding.rememberSwitch.isChecked());
        // This screen came from the launcher intent, so back must finish it.
        login.onBackPressed();
        assertTrue(login.isFinishing());

        // This screen is opened with a plain intent, not the launcher one, so back must leave it
        // open.
        LoginActivity forResult = TestSupport.launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        forResult.onBackPressed();
        assertFalse(forResult.isFinishing());
    }

    @Test
    public void s3PasswordLoginReachesNavigation() {
        NavigationActivity navigation = TestSupport.logIn(backend, "alice");
        assertNotNull(navigation);
        assertEquals("alice", app.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE).getString("authenticatedUser-userName", null));
    }

    @Test
    public void s3WrongPasswordAndUnknownServerShowMessage() {
        LoginActivity login = TestSupport.launchLogin();
        TestSupport.submitLogin(login, backend.baseUrl(), "alice", "wrong");
        // The error arrives asynchronously, so the test waits for the snackbar before reading its
        // text.
        TestSupport.waitUntil("snackbar", () -> TestSupport.snackbarText(login) != null);
        assertEquals("The user name or password is incorrect.", TestSupport.snackbarText(login));
        assertEquals(View.VISIBLE, login.binding.loginButton.getVisibility());

        LoginActivity other = TestSupport.launchLogin();
        // Nothing listens on port 1 of the loopback address, so the connection fails. The screen
        // must show the connection message and start no activity.
        TestSupport.submitLogin(other, "http://127.0.0.1:1", "alice", TestSupport.PASSWORD);
        TestSupport.waitUntil("snackbar", () -> TestSupport.snackbarText(other) != null);
        assertEquals("Cannot connect to Matrix at this time.", TestSupport.snackbarText(other));
        assertNull(shadowOf(other).getNextStartedActivity());

        // With the login API not offered, the test expects the same connection message as for an
        // unreachable server.
        backend.offerLoginApi = false;
        LoginActivity noApi = TestSupport.launchLogin();
        TestSupport.submitLogin(noApi, backend.baseUrl(), "alice", TestSupport.PASSWORD);
        TestSupport.waitUntil("snackbar", () -> TestSupport.snackbarText(noApi) != null);
        assertEquals("Cannot connect to Matrix at this time.", TestSupport.snackbarText(noApi));
    }

    @Test
    public void s4RefusedLoginVersionOpensUpgradeScreen() {
        // With the backend refusing the login, the login screen must finish and hand over to the
        // upgrade screen.
        backend.acceptLogin = false;
        LoginActivity login = TestSupport.launchLogin();
        TestSupport.submitLogin(login, backend.baseUrl(), "alice", TestSupport.PASSWORD);
        UpgradeBlockadeActivity upgrade = TestSupport.startNext(login, UpgradeBlockadeActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(TestSupport.texts(upgrade.getWindow().getDecorView()).contains("Update Required"));
    }

    @Test
    public void s5SingleSignOnReturnsTokenAndLogsIn() throws Exception {
        LoginActivity login = TestSupport.launchLogin();
        // For this user, submitting with an empty password must start SamlWebViewActivity rather
        // than log in directly.
        TestSupport.submitLogin(login, backend.baseUrl(), "dave", "");
        Intent samlIntent = TestSupport.waitForStarted(login, SamlWebViewActivity.class);
        // Robolectric only records started activities, so the recorded intent is launched by hand
        // to get a live SSO screen.
        SamlWebViewActivity saml = TestSupport.launch(SamlWebViewActivity.class, samlIntent);
        WebView webView = findWebView(saml);
        ShadowWebView shadowWebView = shadowOf(webView);
        TestSupport.waitUntil("SSO page loaded", () -> shadowWebView.getLastLoadedUrl() != null);
        String pageUrl = shadowWebView.getLastLoadedUrl();
        // The WebView must load exactly the pageUrl extra that the login screen put in the intent.
        assertEquals(samlIntent.getStringExtra("pageUrl"), pageUrl);

        // The browser part: the page links on to the authorize URL, which redirects to matrix-token://.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(pageUrl, null));
        assertTrue(link.find());
        String[] location = new String[1];
        // The href is HTML-escaped, so &amp; is turned back into & before fetching. Redirects are
        // not followed, so the redirect target can be read from location[0].
        fetch(link.group(1).replace("&amp;", "&"), location);
        assertTrue(location[0].startsWith("matrix-token://"));
        assertTrue(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, location[0]));

        assertTrue(saml.isFinishing());
        ShadowActivity shadowSaml = shadowOf(saml);
        assertEquals(Activity.RESULT_OK, shadowSaml.getResultCode());
        // The SSO screen's result is passed to the login screen by hand through receiveResult,
        // after which navigation must start.
        shadowOf(login).receiveResult(samlIntent, shadowSaml.getResultCode(), shadowSaml.getResultIntent());
        TestSupport.waitForStarted(login, NavigationActivity.class);
        assertEquals("dave", app.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE).getString("authenticatedUser-userName", null));
    }

    @Test
    public void s5PageOpensOnceWhenTheFormIsRecreated() {
        // The activity is built through a controller so the test can recreate it, as on a
        // configuration change.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, TestSupport.launcherIntent()).setup();
        TestSupport.submitLogin(login.get(), backend.baseUrl(), "dave", "");
        TestSupport.waitForStarted(login.get(), SamlWebViewActivity.class);
        // After recreation, no second SSO screen may be queued among the started activities.
        login.recreate();
        TestSupport.idle();
        assertNull(shadowOf(login.get()).getNextStartedActivity());
    }

    @Test
    public void s5PageErrorShowsDialog() {
        // The SSO screen is launched directly with a pageUrl for an unknown user, without going
        // through the login form.
        Intent intent = new Intent(app, SamlWebViewActivity.class).putExtra("pageUrl", backend.baseUrl() + "/sso?username=nobody");
        SamlWebViewActivity saml = TestSupport.launch(SamlWebViewActivity.class, intent);
        WebView webView = findWebView(saml);
        TestSupport.waitUntil("SSO page loaded", () -> shadowOf(webView).getLastLoadedUrl() != null);
        // The page answers 404: the WebView reports it for the main frame.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(shadowOf(webView).getLastLoadedUrl()); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request,
                new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", null, null));
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("There was an issue logging in"));
        // The HTTP error must both show the login-issue dialog and hide the WebView.
        assertEquals(View.GONE, webView.getVisibility());
    }

    @Test
    public void s6RememberMeLogsInOnNextStart() {
        deviceSecurity(true, false);
        logInRemembered("alice");

        // Clearing the in-memory user imitates a fresh start. The remembered login must still
        // reach navigation without the form being submitted.
        ClientSettings.currentUser = null;
        LoginActivity next = TestSupport.launchLogin();
        TestSupport.waitForStarted(next, NavigationActivity.class);
    }

    @Test
    public void s6BiometricPromptCancelThenButton() {
        deviceSecurity(true, true);
        logInRemembered("alice");

        ClientSettings.currentUser = null;
        LoginActivity next = TestSupport.launchLogin();
        TestSupport.waitUntil("biometric prompt", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        // Cancelling the biometric prompt must bring the form back into view and start no
        // activity.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        TestSupport.waitUntil("form back", () -> next.binding.loginButton.getVisibility() == View.VISIBLE && next.binding.loginButton.isShown());
        assertNull(shadowOf(next).getNextStartedActivity());

        // Reset clears the cancelled prompt, so the next wait only succeeds on a new prompt opened
        // by the biometric button.
        ShadowBiometricPrompt.reset();
        next.binding.biometricContainer.getChildAt(0).performClick();
        TestSupport.waitUntil("biometric prompt again", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        TestSupport.waitForStarted(next, NavigationActivity.class);
    }

    private static WebView findWebView(Activity activity) {
        // Takes the first child of the content frame as the WebView. A screen laid out differently
        // makes the cast fail.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }

    /** GETs the URL without following redirects; returns the body and puts the Location header in location[0]. */
    private static String fetch(String url, String[] location) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are turned off, so a 3xx answer keeps its Location header for the caller.
        connection.setInstanceFollowRedirects(false);
        if (location != null) {
            location[0] = connection.getHeaderField("Location");
        }
        // Responses of 400 and above carry their body on the error stream. A null stream yields an
        // empty string.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
