/*
 * Exercises locally captured notes end to end: the Notes tab list backed by the Room AppDatabase,
 * and the NoteDetailActivity form that saves on pause and deletes an emptied note. It also covers
 * uploading a note to a case on the per-test backend, including a refused upload and uploads
 * interrupted by an expired session. Tests write and read the database directly through save, find
 * and count, which run on the single DATABASE thread because Room rejects main-thread queries, and
 * then watch the screens through TestSupport waits. AppDatabase.instance is cleared before and
 * closed after each test, and closing it mid-test imitates an app restart.
 */
package com.ixrato.matrixgo.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.NoteDetailBindingBase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.db.AppDatabase;
import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;
import com.ixrato.matrixgo.ui.nav.NavigationActivity;
import com.ixrato.matrixgo.ui.notes.detail.NoteDetailActivity;
import com.ixrato.matrixgo.ui.notes.type.NoteTypeSelectionActivity;

import java.lang.reflect.Field;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import model.note.Note;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Jobs C1-C3: the Notes tab, capturing and editing a note, and uploading it to a case. */
@RunWith(RobolectricTestRunner.class)
public class CapturedNotesTest {
    /**
     * One shared thread runs every database call made by the tests, so inserts, lookups and counts
     * run in the order they are submitted.
     */
    private static final ExecutorService DATABASE = Executors.newSingleThreadExecutor();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Drops any database handle left over from an earlier test before this test starts.
        AppDatabase.instance = null;
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Only a database that was actually opened is closed, and the handle is then cleared for
        // the next test.
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
        TestSupport.stopBackend(backend);
    }

    @Test
    public void notesTabListsOpensDeletesAndKeepsNotesOverARestart() throws Exception {
        NavigationActivity navigation = TestSupport.logIn(backend, "alice");
        navigation.findViewById(R.id.view_notes).performClick();
        TestSupport.waitUntil("empty view", () -> isShown(navigation, R.id.no_notes_view));

        // Notes written straight to the database must appear in the open list. The second note has
        // null text, so its row shows as (draft).
        Note call = save(new Note(0, 12, "Call the client\nabout the lease", new GregorianCalendar(2030, 0, 2).getTime()));
        save(new Note(0, 11, null, new GregorianCalendar(2030, 1, 3).getTime()));
        RecyclerView list = navigation.findViewById(R.id.notes_list);
        TestSupport.waitUntil("two rows", () -> list.getChildCount() == 2);
        assertFalse(isShown(navigation, R.id.no_notes_view));
        // Each row shows only the first line of the note text, then the date in short form.
        // GregorianCalendar counts months from zero, so (2030, 0, 2) is 2 January and shows as
        // 1/2/30.
        assertEquals("Call the client 1/2/30", rowText(list.getChildAt(0)));
        assertEquals("(draft) 2/3/30", rowText(list.getChildAt(1)));

        // Tapping a row must open the form with that note's id in item_id, while the add button
        // opens it with no item_id, for a new note.
        list.getChildAt(0).performClick();
        Intent edit = TestSupport.waitForStarted(navigation, NoteDetailActivity.class);
        assertEquals(call.id, edit.getIntExtra("item_id", 0));
        navigation.findViewById(R.id.notes_fab).performClick();
        assertFalse(TestSupport.waitForStarted(navigation, NoteDetailActivity.class).hasExtra("item_id"));

        // Swiping the draft row left must remove it, leaving only the first note.
        swipe(list, list.getChildAt(1));
        TestSupport.waitUntil("one row", () -> list.getChildCount() == 1);
        assertEquals("Call the client 1/2/30", rowText(list.getChildAt(0)));

        // Closing and clearing the database, then building a new NavigationActivity, imitates a
        // restart. The kept note must come back from the stored database.
        AppDatabase.instance.close();
        AppDatabase.instance = null;
        NavigationActivity restarted = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        restarted.findViewById(R.id.view_notes).performClick();
        // rows returns -1 until the list view exists, so this wait holds until the tab is built
        // and shows exactly one row.
        TestSupport.waitUntil("the kept note after a restart", () -> rows(restarted) == 1);
        assertEquals("Call the client 1/2/30", rowText(((RecyclerView) restarted.findViewById(R.id.notes_list)).getChildAt(0)));
    }

    @Test
    public void captureEditAndRemoveANoteWithTheServersNoteTypes() throws Exception {
        NavigationActivity navigation = TestSupport.logIn(backend, "alice");
        navigation.findViewById(R.id.view_notes).performClick();
        TestSupport.waitUntil("notes tab", () -> navigation.findViewById(R.id.notes_fab) != null);
        navigation.findViewById(R.id.notes_fab).performClick();
        // The started intent is built into a controller so the test can pause and resume the form
        // itself.
        ActivityController<NoteDetailActivity> screen = Robolectric.buildActivity(NoteDetailActivity.class,
                TestSupport.waitForStarted(navigation, NoteDetailActivity.class)).setup();
        NoteDetailBindingBase form = binding(screen.get());
        // The type field fills once the server's note types arrive. The default label General -
        // File Note is stored as type id 11, as the check below shows.
        TestSupport.waitUntil("the server's default type", () -> "General - File Note".equals(text(form.noteTypeInput)));
        form.noteTextInput.setText("Met the landlord");
        assertTrue(form.floatingButton.isShown());
        // Pausing must save the note: exactly one row, findable by the id the form now holds.
        screen.pause();
        TestSupport.waitUntil("note saved on pause", () -> count() == 1 && find(screen.get().viewModel.note.id) != null);
        Note saved = find(screen.get().viewModel.note.id);
        assertEquals("Met the landlord", saved.text);
        assertEquals(Integer.valueOf(11), saved.noteTypeId);

        screen.resume();
        form.noteTypeInput.performClick();
        // Picking Phone Call shows the label with its group prefix, and the next pause stores type
        // id 12.
        PickerSupport.pick(screen.get(), NoteTypeSelectionActivity.class, "Phone Call", false);
        assertEquals("General - Phone Call", text(form.noteTypeInput));
        screen.pause();
        TestSupport.waitUntil("type saved", () -> Integer.valueOf(12).equals(find(saved.id).noteTypeId));
        // Still one row, so the second pause updated the same note instead of inserting another.
        assertEquals(1, count());

        ActivityController<NoteDetailActivity> edit = Robolectric.buildActivity(NoteDetailActivity.class,
                new Intent(app(), NoteDetailActivity.class).putExtra("item_id", saved.id)).setup();
        NoteDetailBindingBase editForm = binding(edit.get());
        TestSupport.waitUntil("the saved note", () -> "Met the landlord".equals(text(editForm.noteTextInput)));
        assertEquals("General - Phone Call", text(editForm.noteTypeInput));
        // Emptying the text and pausing must delete the note rather than keep an empty one.
        editForm.noteTextInput.setText("");
        edit.pause();
        TestSupport.waitUntil("empty note removed", () -> count() == 0);

        NoteDetailActivity next = Robolectric.buildActivity(NoteDetailActivity.class, new Intent(app(), NoteDetailActivity.class)).setup().get();
        // A new note must start with the last chosen type, Phone Call, rather than the server's
        // default.
        TestSupport.waitUntil("the last chosen type", () -> "General - Phone Call".equals(text(binding(next).noteTypeInput)));
    }

    @Test
    public void uploadACapturedNoteToACase() throws Exception {
        // The note is stored before login with text and type 12, so the form opens with the upload
        // button showing.
        Note note = save(new Note(0, 12, "Landlord agreed to the repairs", new GregorianCalendar(2030, 0, 2).getTime()));
        TestSupport.logIn(backend, "alice");
        NoteDetailActivity screen = TestSupport.launch(NoteDetailActivity.class, new Intent(app(), NoteDetailActivity.class).putExtra("item_id", note.id));
        NoteDetailBindingBase form = binding(screen);
        TestSupport.waitUntil("the note", () -> form.floatingButton.isShown());

        form.floatingButton.performClick();
        // Picking the case uploads the note. The screen must close with RESULT_OK, the backend's
        // newest note must carry entity 102, type 12 and the text, and the local copy must be
        // gone.
        PickerSupport.pick(screen, AttachmentEntitySelectionActivity.class, "Greene Estate Planning", true);
        TestSupport.waitUntil("screen closed", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject created = lastServerNote();
        assertEquals(102, created.get("entityId").getAsInt());
        assertEquals(12, created.get("typeId").getAsInt());
        assertEquals("Landlord agreed to the repairs", created.get("text").getAsString());
        assertNull(find(note.id));
    }

    @Test
    public void aNoteTheServerRefusesStaysWithTheErrorShown() {
        // A note whose text names a retired type, which the backend refuses on upload.
        Note note = save(new Note(0, 99, "Typed under a retired note type", new GregorianCalendar(2030, 0, 2).getTime()));
        TestSupport.logIn(backend, "alice");
        // The server's note count before the attempt, compared afterwards to show that nothing was
        // created.
        int serverNotes = backend.store.list("notes").size();
        NoteDetailActivity screen = TestSupport.launch(NoteDetailActivity.class, new Intent(app(), NoteDetailActivity.class).putExtra("item_id", note.id));
        NoteDetailBindingBase form = binding(screen);
        TestSupport.waitUntil("the note", () -> form.floatingButton.isShown());

        form.floatingButton.performClick();
        PickerSupport.pick(screen, AttachmentEntitySelectionActivity.class, "Harbor Lease Dispute", true);
        TestSupport.waitUntil("error shown", () -> TestSupport.snackbarText(screen) != null);
        assertEquals("Bad Response", TestSupport.snackbarText(screen));
        // The snackbar's action button, found by the Material library's own view id.
        TextView dismiss = screen.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Dismiss", text(dismiss));
        dismiss.performClick();
        TestSupport.waitUntil("error dismissed", () -> TestSupport.snackbarText(screen) == null);
        // After dismissing the error the screen stays open and the local note is kept.
        assertFalse(screen.isFinishing());
        assertEquals(serverNotes, backend.store.list("notes").size());
        assertNotNull(find(note.id));
    }

    @Test
    public void anExpiredSessionLogsInAgainThenTheTypesLoadAndTheUploadGoesOn() {
        // A note with no type, and every token expired before the form opens, so loading the note
        // types meets the expiry first.
        Note note = save(new Note(0, null, "Ask about the deposit", new GregorianCalendar(2030, 0, 2).getTime()));
        TestSupport.logIn(backend, "alice");
        backend.store.expireAll();
        NoteDetailActivity screen = TestSupport.launch(NoteDetailActivity.class, new Intent(app(), NoteDetailActivity.class).putExtra("item_id", note.id));
        TestSupport.waitUntil("expiry noticed", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your session expired. Please log back in.", ShadowToast.getTextOfLatestToast());
        TestSupport.logInAgain(screen, backend, "alice");
        NoteDetailBindingBase form = binding(screen);
        TestSupport.waitUntil("types and note loaded", () -> "General - File Note".equals(text(form.noteTypeInput)) && form.floatingButton.isShown());

        form.floatingButton.performClick();
        // backend.store::expireAll is handed to the pick, and a second logInAgain is needed before
        // the upload completes and the screen closes.
        PickerSupport.pick(screen, AttachmentEntitySelectionActivity.class, "Northwind Merger", true, backend.store::expireAll);
        TestSupport.logInAgain(screen, backend, "alice");
        TestSupport.waitUntil("screen closed", screen::isFinishing);
        assertEquals("Ask about the deposit", lastServerNote().get("text").getAsString());
        assertEquals(103, lastServerNote().get("entityId").getAsInt());
        assertNull(find(note.id));
    }

    // Helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs a database call off the main thread, as Room requires, and waits for it. */
    private static <T> T offMain(Callable<T> call) {
        try {
            // Waits at most 10 seconds. A timeout or any failure inside the call becomes an
            // AssertionError carrying the cause.
            return DATABASE.submit(call).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Note save(Note note) {
        // insertNote returns the new row id as a long. It is narrowed to int and written back into
        // the note so later lookups by id work.
        note.id = offMain(() -> (int) AppDatabase.getInstance(app()).getNotesDao().insertNote(note));
        return note;
    }

    private static Note find(int id) {
        return offMain(() -> AppDatabase.getInstance(app()).getNotesDao().findNoteById(id));
    }

    private static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.notes_list);
        // Returns -1 when the list view does not exist yet, so waits can tell a missing list apart
        // from an empty one.
        return list == null ? -1 : list.getChildCount();
    }

    private static int count() {
        return offMain(() -> {
            // Counts rows with raw SQL on the notes table, independent of the DAO's own queries.
            try (android.database.Cursor c = AppDatabase.getInstance(app()).query("SELECT id FROM notes", null)) {
                return c.getCount();
            }
        });
    }

    /**
     * Reads the newest server note while holding the store's lock. With no notes stored,
     * notes.size() - 1 is -1 and the get throws.
     */
    private JsonObject lastServerNote() {
        synchronized (backend.store) {
            JsonArray notes = backend.store.list("notes");
            return notes.get(notes.size() - 1).getAsJsonObject();
        }
    }

    private static NoteDetailBindingBase binding(Activity activity) {
        // The form's data binding is taken from the first child of the content frame, the layout
        // root.
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static String text(TextView view) {
        // Returns null when the view has no text, so comparisons such as equals do not throw.
        return view.getText() == null ? null : view.getText().toString();
    }

    private static boolean isShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** The texts a row shows, joined by spaces. */
    private static String rowText(View row) {
        return String.join(" ", TestSupport.texts(row));
    }

    /** Swipes a row away through the list's ItemTouchHelper, as a finished swipe gesture ends. */
    private static void swipe(RecyclerView list, View row) throws Exception {
        // Takes the list's first item decoration as its ItemTouchHelper. Reflection reads the
        // private mCallback field because ItemTouchHelper does not expose its callback.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.getChildViewHolder(row), ItemTouchHelper.LEFT);
    }
}
