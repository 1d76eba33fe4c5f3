package com.ixrato.matrixgo.cases;

import static com.ixrato.matrixgo.TestSupport.*;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Backend;

/** View look-ups of the case screens' tests: the texts shown under a view, and clicking a row by its text. */
final class Ui {
    private Ui() {
    }

    /** Lays the view out on a phone-sized screen, so that lists bind their rows. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The visible, non-empty texts under the view, in layout order. */
    static List<String> texts(View view) {
        layout(view);
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the row (direct child of the list) that shows the text. */
    static void click(ViewGroup list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> shown = new ArrayList<>();
            collect(row, shown);
            if (shown.contains(text)) {
                row.performClick();
                return;
            }
        }
        assertNotNull("no row shows " + text, null);
    }

    /** Logs in, opens the cases tab and waits for the cases the server lists. */
    static NavigationActivity casesTab(Backend backend, String user) {
        NavigationActivity nav = logIn(backend, user);
        nav.findViewById(R.id.view_refs).performClick();
        idle();
        RecyclerView list = nav.findViewById(R.id.attachment_entity_list);
        waitUntil("cases listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return nav;
    }

    /** Logs in as alice, taps the case in the cases tab and opens its details screen. */
    static CaseDetailsActivity openCase(Backend backend, String caseName) {
        NavigationActivity nav = casesTab(backend, "alice");
        click(nav.findViewById(R.id.attachment_entity_list), caseName);
        CaseDetailsActivity details = startNext(nav, CaseDetailsActivity.class);
        waitUntil("reference links", () -> drawerMenu(details).size() > 1);
        return details;
    }

    static Menu drawerMenu(CaseDetailsActivity details) {
        return ((NavigationView) details.findViewById(R.id.navigation_view)).getMenu();
    }

    /** Opens the drawer and taps the link with the title; returns the fragment shown afterwards. */
    static Fragment tapLink(CaseDetailsActivity details, String title) {
        ((DrawerLayout) details.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        idle();
        click((ViewGroup) ((NavigationView) details.findViewById(R.id.navigation_view)).getChildAt(0), title);
        idle();
        return details.getSupportFragmentManager().findFragmentById(R.id.details_container);
    }

    /** The search field of the screen's action bar menu. */
    static SearchView searchField(AppCompatActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Menu menu = toolbar != null ? toolbar.getMenu() : null;
        MenuItem item = menu != null ? menu.findItem(R.id.menu_search) : null;
        assertNotNull("search menu item", item);
        return (SearchView) item.getActionView();
    }

    /** What a pull on the list does: the layout's refresh listener runs. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The texts of each row of the list (its direct children), row by row. */
    static List<List<String>> rows(ViewGroup list) {
        layout(list);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> shown = new ArrayList<>();
            collect(list.getChildAt(i), shown);
            rows.add(shown);
        }
        return rows;
    }

    /** The text at the position in each row that has one. */
    static List<String> rowTexts(ViewGroup list, int position) {
        List<String> texts = new ArrayList<>();
        for (List<String> row : rows(list)) {
            if (row.size() > position) {
                texts.add(row.get(position));
            }
        }
        return texts;
    }

    /** The text view under the view that shows the text, or whose hint it is. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText()) || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Tells the page's client that one image of the page failed to load. */
    static void failImage(WebView page, String url) {
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        WebResourceError notFound = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "Not Found"; }
        };
        shadowOf(page).getWebViewClient().onReceivedError(page, image, notFound);
    }
}
