/*
 * Tests the web viewer and the PDF viewer by launching them from intents the test builds, with a
 * backend started and a user logged in before each test. The web tests check the URL and headers a
 * page loads with, how the web client treats backend links and outside links, and that a failed
 * image keeps the page shown. The PDF tests check the download into the cache directory, the page
 * count shown and the cleanup when the screen is destroyed. They also check the error dialog for a
 * refused download and for a file that cannot be rendered.
 */
package com.ixrato.matrixgo.cases;

import static com.ixrato.matrixgo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import auth.ClientSettings;

import com.ixrato.matrixgo.ui.entity.reference.pdf.PdfViewerActivity;
import com.ixrato.matrixgo.ui.entity.reference.web.WebViewActivity;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

/** R4 web viewer, R5 PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {
    /**
     * Started and logged in per test, so ClientSettings.currentUser holds the token that the web
     * viewer sends.
     */
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
        logIn(backend, "alice");
    }

    @After
    public void tearDown() {
        stopBackend(backend);
    }

    static Intent webPage(String url) {
        // Every page is opened with the same fragment name and title; only the URL changes.
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("fragment_name", "Note").putExtra("pageUrl", url).putExtra("title", "Note");
    }

    static WebView loaded(WebViewActivity viewer) {
        // Takes the web view to be the first child of the content root.
        WebView page = (WebView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // The viewer calls loadUrl asynchronously, so the test waits until the shadow records a
        // URL.
        waitUntil("page loaded", () -> shadowOf(page).getLastLoadedUrl() != null);
        return page;
    }

    @Test
    public void webViewerSendsTokenOnlyToSavedDomainAndHandsOtherLinksToSystem() {
        String note = backend.baseUrl() + "/pages/note?noteId=3001";
        WebViewActivity viewer = launch(WebViewActivity.class, webPage(note));
        WebView page = loaded(viewer);
        assertEquals(note, shadowOf(page).getLastLoadedUrl());
        // On a backend URL, the Authorization header is exactly the current user's access token.
        assertEquals(ClientSettings.currentUser.accessToken, shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("Note", viewer.getSupportActionBar().getTitle());

        // false means the web view loads the backend link itself.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, backend.baseUrl() + "/pages/note?noteId=3002"));
        // true means the viewer handled the outside link by starting an ACTION_VIEW intent whose
        // data is that URL.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/lease"));
        Intent handedOver = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOver.getAction());
        assertEquals("https://example.com/lease", handedOver.getDataString());

        WebView other = loaded(launch(WebViewActivity.class, webPage("https://example.com/page")));
        Map<String, String> headers = shadowOf(other).getLastAdditionalHttpHeaders();
        // A page outside the backend loads without an Authorization header.
        assertFalse(headers.containsKey("Authorization"));
    }

    // R4's branches: an image of the page that fails, a link no app on the phone opens.

    @Test
    public void failedImageKeepsThePageAndUnopenableLinkIsIgnored() {
        String note = backend.baseUrl() + "/pages/note?noteId=3001";
        WebViewActivity viewer = launch(WebViewActivity.class, webPage(note));
        WebView page = loaded(viewer);
        // A failed image followed by the page finishing must not hide the page, show the error
        // dialog or close the viewer.
        Ui.failImage(page, backend.baseUrl() + "/pages/logo.png");
        shadowOf(page).getWebViewClient().onPageFinished(page, note);
        idle();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertNull(viewer.getSupportFragmentManager().findFragmentByTag("generic_tag"));
        assertFalse(viewer.isFinishing());

        // With checkActivities on, Robolectric throws when no activity resolves an intent, so
        // nothing can open the mailto link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The client still reports the link as handled, and the viewer stays open instead of
        // failing.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:ann@example.com"));
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void pdfViewerDownloadsShowsPagesAndDeletesFileOnClose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                .putExtra("pdfViewUrl", backend.baseUrl() + "/files/4001").putExtra("pdfViewTitle", "Engagement letter.pdf");
        // Built through a controller rather than launch, so the test can run pause, stop and
        // destroy itself later.
        ActivityController<PdfViewerActivity> controller = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup();
        PdfViewerActivity viewer = controller.get();
        // Waits until the page count appears anywhere under the content view.
        waitUntil("pages shown", () -> Ui.texts(viewer.findViewById(android.R.id.content)).contains("2 pages"));
        File cached = viewer.viewModel.pdfRepository.cachedFile;
        // The download is stored directly in the app's cache directory and exists while the PDF is
        // shown.
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir(), cached.getParentFile());
        assertTrue(cached.exists());
        assertNull(viewer.getSupportFragmentManager().findFragmentByTag("network_dialog"));

        shadowOf(viewer).clickMenuItem(android.R.id.home);
        // The home button finishes the viewer.
        assertTrue(viewer.isFinishing());
        // Destroying the screen cancels the download call and deletes the cached file, and the
        // asserts that follow check both.
        controller.pause().stop().destroy();
        assertTrue(viewer.viewModel.pdfRepository.call.isCanceled());
        assertFalse(cached.exists());
    }

    // The failures R5 reports: a download the server refuses, a file the renderer cannot open.

    @Test
    public void pdfViewerShowsErrorDialogWhenDownloadOrRenderingFails() {
        // Both failures go through the same flow, each with a newly launched viewer.
        for (String file : new String[] {"/files/4999", "/files/4004"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                    .putExtra("pdfViewUrl", backend.baseUrl() + file);
            PdfViewerActivity viewer = launch(PdfViewerActivity.class, intent);
            // Waits for the error dialog fragment tagged error_loading.
            waitUntil("error dialog for " + file, () -> viewer.getSupportFragmentManager().findFragmentByTag("error_loading") != null);
            assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains("This document has failed to load. Please try again later"));
            // The network dialog must not appear for either failure.
            assertNull(viewer.getSupportFragmentManager().findFragmentByTag("network_dialog"));
            ShadowDialog.getLatestDialog().dismiss();
            idle();
            // Dismissing the error dialog closes the viewer.
            assertTrue(viewer.isFinishing());
        }
    }
}
