package com.ixrato.matrixgo.calendar;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.AppointmentsFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.ui.calendar.create.AppointmentEditorActivity;
import com.ixrato.matrixgo.ui.calendar.details.AppointmentDetailActivity;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import search.SearchEntity;
import server.Backend;

/**
 * The backend stand-in per test, the device in the server's time zone, and what the calendar
 * screens show.
 */
public abstract class CalendarTestBase {
    protected Backend backend;
    private TimeZone zone;

    @Before
    public void startBackend() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        backend = TestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        TestSupport.stopBackend(backend);
        TimeZone.setDefault(zone);
    }

    /** Logs in as alice; the calendar tab is her first screen. Returns its list once loaded. */
    protected RecyclerView openCalendarTab(NavigationActivity[] nav) {
        return openCalendarTab(nav, "alice");
    }

    protected RecyclerView openCalendarTab(NavigationActivity[] nav, String user) {
        nav[0] = TestSupport.logIn(backend, user);
        return waitForList(nav[0]);
    }

    /** From the calendar tab, opens the detail of the row with the subject (loaded). */
    protected AppointmentDetailActivity openDetail(Activity from, RecyclerView list, String subject, ShadowActivity.IntentForResult[] request) {
        row(list, subject).performClick();
        AppointmentDetailActivity detail = open(from, AppointmentDetailActivity.class, request);
        TestSupport.waitUntil("detail loaded", () -> screen(detail).contains(subject));
        return detail;
    }

    /** The detail's edit button, answered by an editor (set up) when one opens. */
    protected static AppointmentEditorActivity edit(AppointmentDetailActivity detail, ShadowActivity.IntentForResult[] request) {
        detail.findViewById(R.id.fab).performClick();
        return open(detail, AppointmentEditorActivity.class, request);
    }

    /** Opens the case screen with the case a case search hands over, and picks "Calendar" in its drawer. */
    protected RecyclerView openCaseCalendar(NavigationActivity nav, int entityId, CaseDetailsActivity[] out) {
        JsonObject e = backend.store.find("entities", "entityId", entityId);
        SearchEntity entity = new Gson().fromJson(e, SearchEntity.class);
        CaseDetailsActivity caseScreen = TestSupport.launch(CaseDetailsActivity.class,
                new Intent(nav, CaseDetailsActivity.class).putExtra("attachable_entity", entity));
        out[0] = caseScreen;
        MenuBuilder menu = (MenuBuilder) ((NavigationView) caseScreen.findViewById(R.id.navigation_view)).getMenu();
        TestSupport.waitUntil("case links", () -> find(menu, "Calendar") != null);
        menu.performItemAction(find(menu, "Calendar"), 0);
        return waitForList(caseScreen);
    }

    private static android.view.MenuItem find(MenuBuilder menu, String prefix) {
        for (int i = 0; i < menu.size(); i++) {
            if (String.valueOf(menu.getItem(i).getTitle()).startsWith(prefix)) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /** The activity's appointments list, once it shows more than "Loading ...". */
    protected static RecyclerView waitForList(Activity activity) {
        TestSupport.waitUntil("appointments list", () -> activity.findViewById(R.id.appointments_list) != null);
        RecyclerView list = activity.findViewById(R.id.appointments_list);
        TestSupport.waitUntil("appointments loaded", () -> !rows(list).isEmpty() && !rows(list).get(0).startsWith("Loading"));
        TestSupport.waitUntil("default organizer loaded", () -> {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AppointmentsFragment) {
                    return ((AppointmentsFragment) fragment).viewModel.defaultOrganizer != null;
                }
            }
            return true;
        });
        return list;
    }

    /** Lays the list out tall enough for every row and returns each row's shown texts. */
    protected static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The row that shows the text (laid out), for clicks. */
    protected static View row(RecyclerView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows(list));
    }

    /** The text field with the hint. */
    protected static EditText field(Activity activity, String hint) {
        EditText found = find(activity.getWindow().getDecorView(), hint);
        assertNotNull("field " + hint, found);
        return found;
    }

    private static EditText find(View view, String hint) {
        if (view instanceof EditText && hint.contentEquals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the row showing the text in the activity's list and clicks it. */
    protected static void clickRow(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        TestSupport.waitUntil("row " + text, () -> rows(list).stream().anyMatch(r -> r.contains(text)));
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.join(" | ", texts(list.getChildAt(i))).contains(text)) {
                list.getChildAt(i).performClick();
                TestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** Drags the row towards the start edge across most of the list's width, as a finger does. */
    protected static void swipeToStart(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.09f, y, 0));
            TestSupport.idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - list.getWidth() * 0.9f, y, 0));
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The options menu's search field, opened. */
    protected static SearchView search(Activity activity) {
        android.view.MenuItem[] found = new android.view.MenuItem[1];
        TestSupport.waitUntil("search in the app bar", () -> (found[0] = searchItem(activity.getWindow().getDecorView())) != null);
        android.view.MenuItem item = found[0];
        item.expandActionView();
        TestSupport.idle();
        return (SearchView) item.getActionView();
    }

    private static android.view.MenuItem searchItem(View view) {
        if (view instanceof Toolbar && ((Toolbar) view).getMenu().findItem(R.id.menu_search) != null) {
            return ((Toolbar) view).getMenu().findItem(R.id.menu_search);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.view.MenuItem item = searchItem(((ViewGroup) view).getChildAt(i));
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The background colour of the row showing the text. */
    protected static int background(RecyclerView list, String text) {
        return ((ColorDrawable) row(list, text).getBackground()).getColor();
    }

    protected static String screen(Activity activity) {
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    /** The stored appointment with the subject, or null. */
    protected JsonObject stored(String subject) {
        for (JsonElement el : backend.store.list("appointments")) {
            JsonObject a = el.getAsJsonObject();
            if (subject.equals(a.get("subject").getAsString())) {
                return a;
            }
        }
        return null;
    }

    /** Answers the screen's next request for a result with the result of the screen it opened. */
    protected static void answer(Activity from, ShadowActivity.IntentForResult request, Activity opened) {
        ShadowActivity shadow = shadowOf(opened);
        assertNotNull(request);
        shadowOf(from).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        TestSupport.idle();
    }

    /** The next screen of the type opened for a result (earlier requests for other screens are passed over). */
    private static ShadowActivity.IntentForResult nextRequest(Activity from, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        TestSupport.waitUntil(type.getSimpleName() + " opened for a result", () -> {
            r[0] = shadowOf(from).getNextStartedActivityForResult();
            while (r[0] != null && !type.getName().equals(r[0].intent.getComponent().getClassName())) {
                r[0] = shadowOf(from).getNextStartedActivityForResult();
            }
            return r[0] != null;
        });
        return r[0];
    }

    /** Opens the next screen of the type the activity asked for, set up; its request in request[0]. */
    protected static <T extends Activity> T open(Activity from, Class<T> type, ShadowActivity.IntentForResult[] request) {
        request[0] = nextRequest(from, type);
        return TestSupport.launch(type, request[0].intent);
    }
}
