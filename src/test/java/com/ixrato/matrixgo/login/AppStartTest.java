/*
 * Checks what application start does with stored preferences and crash and usage reporting. The
 * first start copies the login and note-type keys from app_pref into app_pref_backup and removes
 * them from app_pref, but leaves the access token where it was. It also turns on Crashlytics and
 * Analytics collection and hands the moved domain to the MultiCallback analytics bridge. A second
 * start on the same stores must move nothing, so the order of steps matters: seed, start, assert,
 * change app_pref, start again.
 */
package com.ixrato.matrixgo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.bridge.MultiCallback;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S1: what MatrixGoApplication does when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startMovesOldPreferencesOnceAndSwitchesReportingOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The same two handles are read before and after each start, so every assertion sees what
        // the start wrote into the stores.
        SharedPreferences old = app.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        SharedPreferences backup = app.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE);
        // The state an install of the earlier version leaves: everything in app_pref, no move done yet.
        backup.edit().clear().commit();
        old.edit().putString("matrixDomain", "http://old.example").putString("authenticatedUser-userName", "alice")
                .putInt("authenticatedUser-userId", 1).putInt("noteType-lastSelectedNoteTypeId", 7)
                .putString("authenticatedUser-accessToken", "tok").commit();

        // Calling onCreate directly reruns application start on the already created application,
        // which gives a first and then a second start within one test.
        app.onCreate();

        assertEquals("http://old.example", backup.getString("matrixDomain", null));
        assertEquals("alice", backup.getString("authenticatedUser-userName", null));
        assertEquals(1, backup.getInt("authenticatedUser-userId", -1));
        assertEquals(7, backup.getInt("noteType-lastSelectedNoteTypeId", -1));
        assertFalse(old.contains("matrixDomain"));
        assertFalse(old.contains("authenticatedUser-userId"));
        // The access token is the one seeded key that stays in app_pref, while the other keys
        // asserted here are gone from it.
        assertEquals("tok", old.getString("authenticatedUser-accessToken", null));
        assertTrue(FirebaseCrashlytics.getInstance().collectionEnabled);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        assertTrue(analytics.collectionEnabled);
        assertSame(analytics, MultiCallback.analytics.target);
        assertEquals("http://old.example", MultiCallback.analytics.domain);

        // The next start moves nothing again.
        old.edit().putString("matrixDomain", "http://newer.example").commit();
        app.onCreate();
        assertEquals("http://old.example", MultiCallback.analytics.domain);
        assertEquals("http://old.example", backup.getString("matrixDomain", null));
        assertEquals("http://newer.example", old.getString("matrixDomain", null));
    }
}
