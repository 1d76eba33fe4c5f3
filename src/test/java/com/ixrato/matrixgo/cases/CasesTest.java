/*
 * Covers the cases tab of the navigation screen, the entity selection screen and the drawer of the
 * case details screen, against a backend that each test starts and stops. The tests drive the
 * views through Ui, which lays a view out and reads its visible texts or clicks rows by their
 * text. Robolectric shadows stand in for menu clicks, activity results and web client callbacks.
 * Between steps, the tests change backend.store to alter what the server returns next: they rename
 * a case, remove one or expire every session.
 */
package com.ixrato.matrixgo.cases;

import static com.ixrato.matrixgo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.calendar.AppointmentsFragment;
import app.notes.CaseNotesFragment;
import app.search.ui.DocumentSearchFragment;
import app.tasks.TasksFragment;
import app.ui.casedetails.FontIconDrawable;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;
import com.ixrato.matrixgo.ui.entity.reference.web.WebFragment;
import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import search.SearchEntity;
import server.Backend;

/** R1 cases tab, R2 entity selection, R3 case details drawer. */
@RunWith(RobolectricTestRunner.class)
public class CasesTest {
    /**
     * Started in setUp and stopped in tearDown, so no test sees another test's changes to the
     * store.
     */
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        stopBackend(backend);
    }

    @Test
    public void casesTabSearchesOnServerFiltersLocallyRefreshesAndOpensCase() throws Exception {
        NavigationActivity nav = Ui.casesTab(backend, "alice");
        RecyclerView list = nav.findViewById(R.id.attachment_entity_list);
        TextView info = nav.findViewById(R.id.info_text);
        // casesTab already waits until the list is not empty; here the full list must hold exactly
        // four cases.
        assertEquals(4, list.getAdapter().getItemCount());

        SearchView search = Ui.searchField(nav);
        // A query that is not submitted only filters the rows already loaded, so idle is enough
        // and no server round trip is needed.
        search.setQuery("greene", false);
        idle();
        // texts reads the whole list, so these three texts are everything shown by the one row
        // that is left.
        assertEquals(Arrays.asList("Greene Estate Planning", "2024-0102", "Margaret Greene"), Ui.texts(list));

        // Submitting sends the query to the server; the info text confirms the server search,
        // which returns two cases.
        search.setQuery("harbor", true);
        waitUntil("server search", () -> info.getText().toString().equals("All cases matching: \"harbor\""));
        assertEquals(2, list.getAdapter().getItemCount());

        // Renames case 101 directly in the store, so only a fresh load from the server can show
        // the new name.
        backend.store.find("entities", "entityId", 101).addProperty("mainDisplay", "Harbor Lease Appeal");
        // Calls the layout's private refresh listener by reflection, which is what a swipe would
        // trigger.
        Ui.pullToRefresh(nav.findViewById(R.id.swipe_layout));
        waitUntil("refreshed", () -> Ui.texts(list).contains("Harbor Lease Appeal"));
        // The refresh indicator must be cleared once the reload is done.
        assertFalse(((SwipeRefreshLayout) nav.findViewById(R.id.swipe_layout)).isRefreshing());

        Ui.click(list, "Harbor Lease Appeal");
        // The details intent carries the tapped case as a parcelable; the new name shows that the
        // list holds the refreshed data.
        SearchEntity picked = waitForStarted(nav, CaseDetailsActivity.class).getParcelableExtra("attachable_entity");
        assertEquals(101, picked.entityId);
        assertEquals("Harbor Lease Appeal", picked.mainDisplay);
    }

    @Test
    public void entitySelectionReturnsTheConfirmedEntity() {
        logIn(backend, "alice");
        // With shouldConfirmSelection set, a tap only selects a case, and the confirm button stays
        // hidden until one is chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttachmentEntitySelectionActivity.class)
                .putExtra("shouldConfirmSelection", true);
        AttachmentEntitySelectionActivity selection = launch(AttachmentEntitySelectionActivity.class, intent);
        RecyclerView list = selection.findViewById(R.id.attachment_entity_list);
        waitUntil("cases listed", () -> list.getAdapter().getItemCount() == 4);
        View confirm = selection.findViewById(R.id.confirmFab);
        assertNotEquals(View.VISIBLE, confirm.getVisibility());

        Ui.click(list, "Greene Estate Planning");
        idle();
        // After the tap, the screen stays open and the confirm button appears.
        assertFalse(selection.isFinishing());
        assertEquals(View.VISIBLE, confirm.getVisibility());

        confirm.performClick();
        idle();
        assertTrue(selection.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        // Confirming finishes the screen with RESULT_OK and returns the selected case under
        // selectedEntity; 102 is the id of the tapped case.
        SearchEntity selected = shadowOf(selection).getResultIntent().getParcelableExtra("selectedEntity");
        assertEquals(102, selected.entityId);
    }

    @Test
    public void caseDetailsDrawerShowsLinksAndOpensEach() {
        CaseDetailsActivity details = Ui.openCase(backend, "Harbor Lease Dispute");
        Menu menu = Ui.drawerMenu(details);
        List<String> titles = new ArrayList<>();
        // Every link of this case must be enabled; the titles are collected so that the order can
        // be compared in one assert.
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
            assertTrue(menu.getItem(i).isEnabled());
        }
        assertEquals(Arrays.asList("Back", "Glance", "Documents (3)", "Calendar (3)", "Notes (2)", "Tasks (6)"), titles);
        // Item 2, the Documents link, has a FontIconDrawable icon whose text and paint typeface
        // are both set.
        assertEquals("\uf15b", ((FontIconDrawable) menu.getItem(2).getIcon()).text);
        assertNotNull(((FontIconDrawable) menu.getItem(2).getIcon()).paint.getTypeface());

        // Glance shows when the screen opens, without any tap, but it loads asynchronously.
        waitUntil("glance shown", () -> details.getSupportFragmentManager().findFragmentById(R.id.details_container) instanceof WebFragment);
        WebView page = ((WebFragment) details.getSupportFragmentManager().findFragmentById(R.id.details_container)).webView;
        // The glance page URL names the case's type and id.
        assertEquals(backend.baseUrl() + "/pages/glance?entityType=Matter&entityId=101", shadowOf(page).getLastLoadedUrl());
        // An image that fails does not take the page with it.
        Ui.failImage(page, backend.baseUrl() + "/pages/logo.png");
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        idle();
        assertNull(details.getSupportFragmentManager().findFragmentByTag("network_dialog_case_reference"));
        assertNull(details.getSupportFragmentManager().findFragmentByTag("generic_error_tag"));
        assertEquals(View.VISIBLE, page.getVisibility());

        // Each link puts its own fragment type into the details container; tapLink returns
        // whatever fragment is there after idle.
        assertTrue(Ui.tapLink(details, "Documents (3)") instanceof DocumentSearchFragment);
        assertTrue(Ui.tapLink(details, "Calendar (3)") instanceof AppointmentsFragment);
        assertTrue(Ui.tapLink(details, "Notes (2)") instanceof CaseNotesFragment);
        assertTrue(Ui.tapLink(details, "Tasks (6)") instanceof TasksFragment);
        Ui.tapLink(details, "Glance");
        // Going back to Glance loads its fragment again asynchronously, so the test waits for it.
        waitUntil("glance again", () -> details.getSupportFragmentManager().findFragmentById(R.id.details_container) instanceof WebFragment);
    }

    /** Runs the drawer's slide to its end, frame by frame, as drawing the screen would. */
    static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms give the slide 960 ms of looper time. computeScroll moves the
        // drawer's scroller on each frame; without it, the open state never changes.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void backClosesTheOpenDrawerBeforeLeaving() {
        CaseDetailsActivity details = Ui.openCase(backend, "Harbor Lease Dispute");
        DrawerLayout drawer = details.findViewById(R.id.drawer_layout);
        waitUntil("glance shown", () -> details.getSupportFragmentManager().findFragmentById(R.id.details_container) instanceof WebFragment);
        // The home button opens the drawer.
        shadowOf(details).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The first back press only closes the open drawer and leaves the activity running.
        details.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(details.isFinishing());

        // With the drawer closed, back leaves the screen.
        details.onBackPressed();
        assertTrue(details.isFinishing());
    }

    // The branches of R1 and R3: an empty search, a case with empty references, a case gone from the server.

    @Test
    public void searchWithoutResultsSaysSo() {
        NavigationActivity nav = Ui.casesTab(backend, "alice");
        // Submitted, so the server is searched; no case matches this word.
        Ui.searchField(nav).setQuery("zebra", true);
        TextView info = nav.findViewById(R.id.info_text);
        waitUntil("no results", () -> info.getText().toString().equals("Your search yielded no results. Please enter a new keyword and try again."));
        // The list is emptied as well, not left with the previous results.
        assertEquals(0, ((RecyclerView) nav.findViewById(R.id.attachment_entity_list)).getAdapter().getItemCount());
    }

    @Test
    public void entitySelectionWithoutConfirmReturnsTheTappedEntity() {
        logIn(backend, "alice");
        // Without the confirm extra, a single tap selects a case and finishes the screen.
        AttachmentEntitySelectionActivity selection = launch(AttachmentEntitySelectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttachmentEntitySelectionActivity.class));
        RecyclerView list = selection.findViewById(R.id.attachment_entity_list);
        waitUntil("cases listed", () -> list.getAdapter().getItemCount() == 4);
        Ui.click(list, "Northwind Merger");
        idle();
        assertTrue(selection.isFinishing());
        SearchEntity selected = shadowOf(selection).getResultIntent().getParcelableExtra("selectedEntity");
        // 103 is the id of the tapped case.
        assertEquals(103, selected.entityId);
    }

    @Test
    public void expiredSessionAsksToLogInAgainThenListsCases() {
        logIn(backend, "alice");
        // Expires every session in the store, so the first request of the selection screen is
        // refused.
        backend.store.expireAll();
        AttachmentEntitySelectionActivity selection = launch(AttachmentEntitySelectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttachmentEntitySelectionActivity.class));
        waitUntil("expiry told", () -> "Your session expired. Please log back in.".equals(ShadowToast.getTextOfLatestToast()));
        // Logs in again inside the selection screen, after which the list loads normally.
        logInAgain(selection, backend, "alice");
        RecyclerView list = selection.findViewById(R.id.attachment_entity_list);
        waitUntil("cases listed", () -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void emptyReferencesAreDisabledButCalendarNotesAndTasks() {
        Menu menu = Ui.drawerMenu(Ui.openCase(backend, "Northwind Merger"));
        // A link with a count of zero is disabled for Documents, while Notes and Tasks stay
        // enabled at zero.
        assertEquals("Documents (0)", menu.getItem(2).getTitle().toString());
        assertFalse(menu.getItem(2).isEnabled());
        assertEquals("Notes (0)", menu.getItem(4).getTitle().toString());
        assertTrue(menu.getItem(4).isEnabled());
        assertEquals("Tasks (0)", menu.getItem(5).getTitle().toString());
        assertTrue(menu.getItem(5).isEnabled());
    }

    @Test
    public void caseGoneFromServerShowsGlanceErrorAndCloses() {
        NavigationActivity nav = Ui.casesTab(backend, "alice");
        // The case is removed after the list has loaded, so its row is still there to tap while
        // the server no longer has it.
        backend.store.remove("entities", "entityId", 103);
        Ui.click(nav.findViewById(R.id.attachment_entity_list), "Northwind Merger");
        CaseDetailsActivity details = startNext(nav, CaseDetailsActivity.class);
        // The glance fails to load, and an error dialog is added under this tag.
        waitUntil("error dialog", () -> details.getSupportFragmentManager().findFragmentByTag("dummy_tag") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("Could not load case glance"));
        dialog.dismiss();
        idle();
        // Dismissing the dialog closes the details screen.
        assertTrue(details.isFinishing());
    }
}
