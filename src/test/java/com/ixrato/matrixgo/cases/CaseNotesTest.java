/*
 * Covers the notes screen of a case against a backend that each test starts and stops. The main
 * test lists the notes, filters them with the note type picker, adds a note through the editor,
 * checks the stored record, the reload and the drawer count, and opens a note in the web viewer.
 * The picker and the editor are both started for a result. Robolectric only records those starts,
 * so the test launches each screen from its recorded intent and hands the result back with
 * receiveResult. The other tests bind one row with no note, show a case without notes, then force
 * a load failure by removing that case from the store.
 */
package com.ixrato.matrixgo.cases;

import static com.ixrato.matrixgo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.IconTextBinding;
import app.notes.CaseNotesFragment;

import com.google.gson.JsonObject;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;
import com.ixrato.matrixgo.ui.entity.reference.web.WebViewActivity;
import com.ixrato.matrixgo.ui.notes.detail.NoteDetailActivity;
import com.ixrato.matrixgo.ui.notes.type.NoteTypeSelectionActivity;

import java.util.Arrays;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.Backend;

/** R8 case notes. */
@RunWith(RobolectricTestRunner.class)
public class CaseNotesTest {
    /**
     * backend is set in setUp; the other fields are set by openNotes.
     */
    Backend backend;
    CaseDetailsActivity details;
    CaseNotesFragment notes;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        stopBackend(backend);
    }

    void openNotes(String caseName, String link) {
        details = Ui.openCase(backend, caseName);
        // The cast checks that the drawer link actually showed a CaseNotesFragment.
        notes = (CaseNotesFragment) Ui.tapLink(details, link);
        // The list is found on the activity by its own id, not inside the fragment's view as the
        // documents test does.
        list = details.findViewById(R.id.notes_list);
    }

    @Test
    public void caseNotesListFilterAddAndOpen() {
        openNotes("Harbor Lease Dispute", "Notes (2)");
        waitUntil("notes listed", () -> list.getAdapter().getItemCount() == 2);
        // rows keeps all visible texts of each row, so contains checks that the note text appears
        // somewhere in its row.
        List<List<String>> rows = Ui.rows(list);
        assertTrue(rows.get(0).contains("Client prefers a five-year term."));
        assertTrue(rows.get(1).contains("Tom called about the deposit."));
        // Ui.find returns the first text view whose text or hint equals the given string, here the
        // icon text of the first row.
        TextView glyph = Ui.find(list.getChildAt(0), "\uf071");
        // A typeface other than the default shows that the icon text is drawn with its own font.
        assertNotEquals(Typeface.DEFAULT, glyph.getTypeface());

        shadowOf(details).clickMenuItem(R.id.togglefilter);
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        NoteTypeSelectionActivity picker = launch(NoteTypeSelectionActivity.class, request.intent);
        RecyclerView types = picker.findViewById(R.id.list);
        // The types load asynchronously, so this waits for more than one row before reading them.
        waitUntil("types of the case's notes", () -> types.getAdapter().getItemCount() > 1);
        assertEquals(Arrays.asList("General", "File Note", "Phone Call"), Ui.rowTexts(types, 0));
        Ui.click(types, "Phone Call");
        // Hands back whatever result code the picker set instead of assuming RESULT_OK; after
        // idle, only the note of that type is left.
        shadowOf(details).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Ui.rows(list).get(0).contains("Tom called about the deposit."));

        details.findViewById(R.id.add_note).performClick();
        request = shadowOf(details).getNextStartedActivityForResult();
        // The add button also starts a screen for a result, so the editor is launched from the
        // recorded intent.
        NoteDetailActivity editor = launch(NoteDetailActivity.class, request.intent);
        View form = editor.findViewById(android.R.id.content);
        // The field is found by its Note Type hint; the editor fills in the default type
        // asynchronously, so the test waits for its text.
        waitUntil("default note type", () -> Ui.find(form, "Note Type").getText().toString().equals("General - File Note"));
        Ui.find(form, "Note").setText("Landlord agreed to the rent review.");
        editor.findViewById(R.id.fab).performClick();
        // The editor finishes only once the save is done, so the test waits on isFinishing rather
        // than calling idle.
        waitUntil("note saved", editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(details).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The result makes the list reload from the server, which now holds two notes plus the new
        // one, three in all.
        waitUntil("notes reloaded", () -> list.getAdapter().getItemCount() == 3);
        // The new note is expected to be the fourth entry of the store's notes list; its entityId
        // ties it to case 101.
        JsonObject stored = backend.store.list("notes").get(3).getAsJsonObject();
        assertEquals("Landlord agreed to the rent review.", stored.get("text").getAsString());
        assertEquals(101, stored.get("entityId").getAsInt());
        // Item 4 of the drawer is the Notes link, and its title must show the new count.
        waitUntil("link count", () -> Ui.drawerMenu(details).getItem(4).getTitle().toString().equals("Notes (3)"));

        // Drops the earlier for-result starts so that the next started intent is the one for the
        // note page.
        shadowOf(details).clearNextStartedActivities();
        Ui.click(list, "Client prefers a five-year term.");
        Intent page = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/pages/note?noteId=3001", page.getStringExtra("pageUrl"));
        // The note's type is passed to the web viewer as its subtitle.
        assertEquals("General - File Note", page.getStringExtra("subtitle"));
    }

    // R8's other states: a row bound before its note is set, a case without notes, notes that cannot be loaded.

    @Test
    public void rowBoundWithoutANoteStaysEmpty() {
        // Inflates the row layout on its own, with no parent and no note bound;
        // executePendingBindings then runs the bindings against the missing note.
        IconTextBinding row = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.case_note_list_content, null, false);
        row.executePendingBindings();
        // Bindings that run with no note must leave every text empty, so the row shows nothing.
        assertEquals(Arrays.asList(), Ui.texts(row.getRoot()));
    }

    @Test
    public void noNotesAndLoadErrorOfferReload() {
        openNotes("Northwind Merger", "Notes (0)");
        // A case with zero notes shows an empty state as three texts, ending in the Reload Notes
        // button.
        waitUntil("no notes", () -> Ui.texts(list).equals(Arrays.asList("No Notes", "To add a note to this case, hit the '+' button.", "Reload Notes")));
        // With no notes, the filter menu item is disabled.
        assertFalse(((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.togglefilter).isEnabled());

        // Removing case 103 makes the next notes request fail.
        backend.store.remove("entities", "entityId", 103);
        Ui.find(list, "Reload Notes").performClick();
        // The failure keeps the No Notes title but changes the message, and the button now reads
        // Reload.
        waitUntil("load error", () -> Ui.texts(list).equals(Arrays.asList("No Notes", "Unable to load notes at this time, try again later.", "Reload")));
    }
}
