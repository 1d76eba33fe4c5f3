/*
 * Drives the case documents list against a test backend that each test starts before it runs and
 * stops after it ends. Each test opens a case from the cases tab through Ui and taps a drawer link
 * to get the DocumentSearchFragment. It then reads the first text of every row of that fragment's
 * list. The main test covers local search, the type picker round trip, resetting the filter and
 * which viewer each file type opens. The other test removes the case from the backend store so
 * loading fails, puts it back, then uses Reload.
 */
package com.ixrato.matrixgo.cases;

import static com.ixrato.matrixgo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import app.search.ui.DocumentSearchFragment;

import com.google.gson.JsonObject;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.documents.type.DocumentTypeSelectionActivity;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;
import com.ixrato.matrixgo.ui.entity.reference.pdf.PdfViewerActivity;
import com.ixrato.matrixgo.ui.entity.reference.web.WebViewActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** R6 case documents with R7 the document type picker. */
@RunWith(RobolectricTestRunner.class)
public class CaseDocumentsTest {
    /**
     * assertEquals on lists is order-sensitive, so the unfiltered rows must appear in exactly this
     * order.
     */
    static final List<String> ALL = Arrays.asList("Engagement letter.pdf", "Motion to dismiss.docx", "Notes.txt");

    /**
     * Set again for each test: backend in setUp, and the rest by openDocuments or directly in the
     * error test.
     */
    Backend backend;
    CaseDetailsActivity details;
    DocumentSearchFragment documents;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        stopBackend(backend);
    }

    void openDocuments(String caseName, String link) {
        // openCase logs in, clicks the case's row by its name and waits until the drawer holds
        // more than one link, so the drawer links exist before tapLink runs.
        details = Ui.openCase(backend, caseName);
        // tapLink returns whatever fragment fills the details container after the tap, so this
        // cast fails if the link showed a different screen.
        documents = (DocumentSearchFragment) Ui.tapLink(details, link);
        list = documents.requireView().findViewById(R.id.list);
    }

    List<String> names() {
        // Position 0 takes the first visible text of each row; a row showing no text is skipped
        // rather than counted.
        return Ui.rowTexts(list, 0);
    }

    @Test
    public void documentsListSearchFilterByTypeAndOpen() {
        openDocuments("Harbor Lease Dispute", "Documents (3)");
        // Loading is asynchronous, so this waits on the adapter's count before the rows are read.
        waitUntil("documents listed", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(ALL, names());

        SearchView search = Ui.searchField(details);
        // Passing false does not submit the query, so this tests filtering as the user types; idle
        // lets the main looper apply it before the rows are read.
        search.setQuery("motion", false);
        idle();
        assertEquals(Arrays.asList("Motion to dismiss.docx"), names());
        // An empty query must bring back all three rows, so the filter keeps the full list.
        search.setQuery("", false);
        idle();
        assertEquals(ALL, names());

        shadowOf(details).clickMenuItem(R.id.togglefilter);
        // Robolectric records a for-result start instead of launching it, so the test launches the
        // picker itself from the recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(DocumentTypeSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        DocumentTypeSelectionActivity picker = launch(DocumentTypeSelectionActivity.class, request.intent);
        RecyclerView types = picker.findViewById(R.id.list);
        // texts collects every visible text of every row, so this compares the picker's rows
        // flattened into one list.
        waitUntil("the case's types listed", () -> Ui.texts(types).equals(Arrays.asList("Correspondence", "Letter", "Email", "Pleadings", "Motion")));
        Ui.click(types, "Letter");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Feeds the picker's result back to the details screen as its activity result, matched to
        // the original request intent.
        shadowOf(details).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The filter is applied by the server, so idle is not enough and the test waits for the
        // rows to change to the single letter.
        waitUntil("filtered by the server", () -> names().equals(Arrays.asList("Engagement letter.pdf")));

        shadowOf(details).clickMenuItem(R.id.resetfilter);
        waitUntil("filter reset", () -> names().equals(ALL));
        // Drops the intents recorded for the picker so that getNextStartedActivity below returns
        // only the viewers' intents.
        shadowOf(details).clearNextStartedActivities();

        Ui.click(list, "Engagement letter.pdf");
        Intent pdf = shadowOf(details).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF viewer gets the file's download URL built from the backend's base URL and the
        // document id.
        assertEquals(backend.baseUrl() + "/files/4001", pdf.getStringExtra("pdfViewUrl"));
        Ui.click(list, "Notes.txt");
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/pages/document?documentId=4003", web.getStringExtra("pageUrl"));
        Ui.click(list, "Motion to dismiss.docx");
        // A .docx row opens nothing and only shows a toast, which the null check that follows
        // confirms.
        assertEquals("This file cannot be previewed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    // R6's failure: the documents cannot be loaded; Reload loads them.

    @Test
    public void documentsLoadErrorOffersReload() {
        // The case is opened before it is removed, so the details screen loads and only the
        // documents request fails.
        details = Ui.openCase(backend, "Harbor Lease Dispute");
        // Keeps the removed record so that the same object can be put back before Reload.
        JsonObject harbor = backend.store.find("entities", "entityId", 101);
        backend.store.remove("entities", "entityId", 101);
        documents = (DocumentSearchFragment) Ui.tapLink(details, "Documents (3)");
        list = documents.requireView().findViewById(R.id.list);
        // The error state appears as rows inside the list itself, ending with the Reload row that
        // the test taps later.
        waitUntil("error shown", () -> Ui.texts(list).equals(Arrays.asList("Error", "Cannot load documents at this time", "Reload")));
        // Typing in the search box finds nothing to filter yet.
        Ui.searchField(details).setQuery("motion", false);
        // Setting and clearing a query while nothing is loaded must not break the screen; Reload
        // below still has to work afterwards.
        Ui.searchField(details).setQuery("", false);
        idle();

        // Restores case 101 in the store so that the reload request succeeds.
        backend.store.list("entities").add(harbor);
        Ui.find(list, "Reload").performClick();
        waitUntil("documents listed", () -> names().equals(ALL));
    }
}
