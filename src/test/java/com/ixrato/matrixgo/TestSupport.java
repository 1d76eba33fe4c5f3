package com.ixrato.matrixgo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import auth.ClientSettings;

import com.ixrato.matrixgo.ui.login.LoginActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import server.Backend;

/**
 * Shared helpers of the job tests: the backend stand-in, bounded waits on the main looper, and
 * logging in through the login form as a user would.
 */
public final class TestSupport {
    public static final String PASSWORD = "secret";

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in (seed data) and clears what an earlier test left in static fields
     * (Robolectric makes a new Application per test, the statics stay).
     */
    public static Backend startBackend() throws IOException {
        resetStatics();
        return new Backend().start();
    }

    /**
     * Forgets the signed-in user of an earlier test, and lifecycle's AndroidViewModelFactory
     * singleton, which would otherwise hand view models the first test's Application.
     */
    public static void resetStatics() {
        ClientSettings.currentUser = null;
        try {
            Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void stopBackend(Backend backend) {
        if (backend != null) {
            backend.stop();
        }
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        waitUntil("condition", condition);
    }

    /** The intent the launcher sends to the app. */
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Opens the login screen as the launcher does (created, started, resumed, visible). */
    public static LoginActivity launchLogin() {
        return Robolectric.buildActivity(LoginActivity.class, launcherIntent()).setup().get();
    }

    /** Types the server address, user name and password into the form and clicks Log In. */
    public static void submitLogin(LoginActivity login, String server, String userName, String password) {
        idle();
        login.binding.serverField.setText(server);
        login.binding.userNameField.setText(userName);
        login.binding.passwordField.setText(password);
        login.binding.loginButton.performClick();
    }

    /**
     * Logs in from the launcher with the user's name and password "secret" and returns the
     * NavigationActivity the login screen started (set up).
     */
    public static NavigationActivity logIn(Backend backend, String userName) {
        LoginActivity login = launchLogin();
        submitLogin(login, backend.baseUrl(), userName, PASSWORD);
        return startNext(login, NavigationActivity.class);
    }

    /** Waits until the activity starts an activity of the class, then launches that intent (set up). */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = waitForStarted(from, type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity starts an activity of the class and returns its intent. */
    public static Intent waitForStarted(Activity from, Class<? extends Activity> type) {
        ShadowActivity shadow = shadowOf(from);
        Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName() + " started by " + from.getClass().getSimpleName(), () -> {
            Intent next = shadow.getNextStartedActivity();
            while (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()))) {
                next = shadow.getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    /** Starts a screen with the given intent (created, started, resumed, visible). */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Answers the login screen a session screen opened for a result (session expiry): logs in on
     * it as the user and hands its result back to the screen.
     */
    public static void logInAgain(Activity screen, Backend backend, String userName) {
        ShadowActivity.IntentForResult request = null;
        long end = System.currentTimeMillis() + 10_000;
        while (request == null && System.currentTimeMillis() < end) {
            idle();
            request = shadowOf(screen).getNextStartedActivityForResult();
            // Robolectric lists every started activity here, also plain startActivity calls such
            // as the NavigationActivity of the first login, so only the login screen counts.
            if (request != null && (request.intent.getComponent() == null
                    || !LoginActivity.class.getName().equals(request.intent.getComponent().getClassName()))) {
                request = null;
            }
        }
        assertNotNull("LoginActivity opened for a result", request);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        submitLogin(login, backend.baseUrl(), userName, PASSWORD);
        waitUntil("login finished", login::isFinishing);
        ShadowActivity shadowLogin = shadowOf(login);
        shadowOf(screen).receiveResult(request.intent, shadowLogin.getResultCode(), shadowLogin.getResultIntent());
    }

    /** The texts of the visible TextViews under the view (a screen: activity.getWindow().getDecorView(), a dialog: dialog.getWindow().getDecorView()). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The text of the Snackbar shown in the activity, or null. */
    public static String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
