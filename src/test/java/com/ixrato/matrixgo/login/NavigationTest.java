/*
 * Checks the navigation shell after a login against a per-test backend. It checks which fragment
 * the main area holds and which title the action bar shows for each bottom-bar tab. It also checks
 * the barless notes screen shown to an account that only has notes, and the legal notices screen
 * reached from the menu. Tab switches commit fragment changes asynchronously, so every fragment
 * lookup goes through shown, which idles the main looper first.
 */
package com.ixrato.matrixgo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.calendar.AppointmentsFragment;
import app.notes.CapturedNotesFragment;
import app.ui.casedetails.ReferenceListFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.ui.legal.LegalNoticesActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** N1 the navigation shell, N2 legal notices. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend(backend);
    }

    /**
     * Pending main-thread work runs first, so the fragment transaction of a just-selected tab has
     * committed before the lookup.
     */
    private static Fragment shown(NavigationActivity navigation) {
        TestSupport.idle();
        return navigation.getSupportFragmentManager().findFragmentById(R.id.mainArea);
    }

    @Test
    public void n1BottomBarTabsShowTheirScreens() {
        NavigationActivity navigation = TestSupport.logIn(backend, "alice");
        BottomNavigationView bar = navigation.findViewById(R.id.navigation);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The first screen after login is the calendar, titled Calendar.
        assertTrue(shown(navigation) instanceof AppointmentsFragment);
        assertEquals("Calendar", navigation.getSupportActionBar().getTitle().toString());

        bar.setSelectedItemId(R.id.view_refs);
        assertTrue(shown(navigation) instanceof ReferenceListFragment);
        assertEquals("Cases", navigation.getSupportActionBar().getTitle().toString());

        bar.setSelectedItemId(R.id.view_notes);
        assertTrue(shown(navigation) instanceof CapturedNotesFragment);
        assertEquals("Notes", navigation.getSupportActionBar().getTitle().toString());

        bar.setSelectedItemId(R.id.view_envelopes);
        // Selecting view_envelopes also lands on AppointmentsFragment, the same fragment as the
        // starting calendar tab.
        assertTrue(shown(navigation) instanceof AppointmentsFragment);
    }

    @Test
    public void n1NotesOnlyAccountShowsCapturedNotesWithoutBar() {
        // This account gets no bottom bar and opens straight on the captured notes, titled Notes.
        NavigationActivity navigation = TestSupport.logIn(backend, "carol");
        assertEquals(View.GONE, navigation.findViewById(R.id.navigation).getVisibility());
        assertTrue(shown(navigation) instanceof CapturedNotesFragment);
        assertEquals("Notes", navigation.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void n2LegalNoticesFromMenuShowLicenses() throws Exception {
        NavigationActivity navigation = TestSupport.logIn(backend, "alice");
        assertTrue(shadowOf(navigation).clickMenuItem(R.id.legal_menu_item));
        LegalNoticesActivity legal = TestSupport.startNext(navigation, LegalNoticesActivity.class);
        WebView webView = legal.findViewById(R.id.webview);
        // The notices page is loaded from the bundled assets, and the test reads that asset itself
        // to check that it lists Retrofit.
        assertEquals("file:///android_asset/licenses.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = legal.getAssets().open("licenses.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Retrofit"));
        }
    }
}
