/*
 * Covers saved passwords through the Google Play services Credentials API and recovery from an
 * expired session. resolvable builds a ResolvableApiException whose status carries a
 * PendingIntent, which gives the failure listeners something to start. The tests then feed the
 * result back into LoginActivity by hand with the request code the screen used: 2 for picking a
 * saved credential and 1 for consent to save one. The expiry tests expire the token in the
 * backend's store, wait for the expiry toast, log in again and check that the screen loads its
 * data again.
 */
package com.ixrato.matrixgo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import auth.ClientSettings;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.ui.calendar.details.AppointmentDetailActivity;
import com.ixrato.matrixgo.ui.login.CredentialSaveFailureListener;
import com.ixrato.matrixgo.ui.login.CredentialSaveStarter;
import com.ixrato.matrixgo.ui.login.LoginActivity;
import com.ixrato.matrixgo.ui.login.LoginFlowCallback;
import com.ixrato.matrixgo.ui.login.LoginViewModel;
import com.ixrato.matrixgo.ui.login.ResolutionFailureListener;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** S7 saved passwords and S8 session expiry. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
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

    private ResolvableApiException resolvable() {
        // The status code RESOLUTION_REQUIRED together with a PendingIntent makes the exception
        // resolvable. FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        PendingIntent intent = PendingIntent.getActivity(app, 0, new Intent("com.google.android.gms.auth.api.credentials.PICKER"), PendingIntent.FLAG_IMMUTABLE);
        return new ResolvableApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, intent));
    }

    @Test
    public void s7LoginEndsWithoutPlayServices() {
        LoginActivity login = TestSupport.launchLogin();
        TestSupport.submitLogin(login, backend.baseUrl(), "alice", TestSupport.PASSWORD);
        TestSupport.waitForStarted(login, NavigationActivity.class);
        // The password was offered to the Credentials API (which is absent here) on the way.
        assertFalse(login.viewModel.saveCredentials);
    }

    @Test
    public void s7SaveAndRetrieveResolutions() {
        TestSupport.logIn(backend, "alice");
        LoginActivity login = TestSupport.launchLogin();
        LoginViewModel model = login.viewModel;
        CredentialsClient client = Credentials.getClient(app, CredentialsOptions.DEFAULT);

        // A saved password that needs the user's choice: the picker opens, its credential fills the form.
        new ResolutionFailureListener(new LoginViewModel.CredentialRequestListener(model, client)).onFailure(resolvable());
        TestSupport.waitUntil("picker", () -> shadowOf(login).getLastIntentSenderRequest() != null);
        assertEquals(2, shadowOf(login).getLastIntentSenderRequest().requestCode);
        // The picker's answer is supplied by hand: a Credential under EXTRA_KEY holding the user
        // id and password, which must fill both form fields.
        login.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY,
                new Credential.Builder("alice").setPassword(TestSupport.PASSWORD).build()));
        TestSupport.idle();
        assertEquals("alice", login.binding.userNameField.getText().toString());
        assertEquals(TestSupport.PASSWORD, login.binding.passwordField.getText().toString());

        // Saving the password needs the user's consent: the consent screen opens; once given, the login ends.
        CredentialSaveStarter starter = new CredentialSaveStarter(model.errorHandler, new LoginFlowCallback(model.errorHandler), client);
        new CredentialSaveFailureListener(starter).onFailure(resolvable());
        // The wait looks for request code 1, the code used for save consent, as against 2 for the
        // picker.
        TestSupport.waitUntil("consent", () -> shadowOf(login).getLastIntentSenderRequest().requestCode == 1);
        // A RESULT_OK with no data counts as consent given, and the login then goes on to
        // navigation.
        login.onActivityResult(1, Activity.RESULT_OK, null);
        TestSupport.waitForStarted(login, NavigationActivity.class);
    }

    @Test
    public void s8ExpiredSessionLogsInAgainAndReloads() {
        TestSupport.logIn(backend, "alice");
        String oldToken = ClientSettings.currentUser.accessToken;
        backend.store.expire(oldToken);

        Intent intent = new Intent(app, AppointmentDetailActivity.class).putExtra("appointment_id", 1001);
        // The appointment screen opens with the token already expired, so its first load must hit
        // the expiry.
        AppointmentDetailActivity screen = TestSupport.launch(AppointmentDetailActivity.class, intent);
        TestSupport.waitUntil("expiry toast", () -> "Your session expired. Please log back in.".equals(ShadowToast.getTextOfLatestToast()));

        TestSupport.logInAgain(screen, backend, "alice");
        // Logging in again must issue a fresh token, and the appointment must then load under it.
        assertNotEquals(oldToken, ClientSettings.currentUser.accessToken);
        TestSupport.waitUntil("appointment shown", () -> TestSupport.texts(screen.getWindow().getDecorView()).contains("Lease review with client"));
        // The screen's session model must record that the token was renewed.
        assertTrue(screen.sessionModel.tokenRenewed);
    }

    @Test
    public void s8ExpiredSessionOnCalendarTabLogsInAgainAndReloads() {
        NavigationActivity navigation = TestSupport.logIn(backend, "alice");
        TestSupport.waitUntil("calendar rows", () -> TestSupport.texts(navigation.getWindow().getDecorView()).contains("Lease review with client"));
        backend.store.expire(ClientSettings.currentUser.accessToken);

        BottomNavigationView bar = navigation.findViewById(R.id.navigation);
        // Switching to notes and back to the calendar makes the calendar load again under the
        // expired token.
        bar.setSelectedItemId(R.id.view_notes);
        bar.setSelectedItemId(R.id.view_calendar);
        TestSupport.waitUntil("expiry toast", () -> "Your session expired. Please log back in.".equals(ShadowToast.getTextOfLatestToast()));
        // The expired load must also clear the rows that were on screen before.
        assertFalse(TestSupport.texts(navigation.getWindow().getDecorView()).contains("Lease review with client"));

        TestSupport.logInAgain(navigation, backend, "alice");
        TestSupport.waitUntil("calendar rows again", () -> TestSupport.texts(navigation.getWindow().getDecorView()).contains("Lease review with client"));
    }
}
