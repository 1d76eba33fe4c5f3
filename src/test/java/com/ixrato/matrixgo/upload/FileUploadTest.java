/*
 * Drives FileUploadActivity under Robolectric with share intents whose stream URIs point at the
 * nested SharedFiles provider, then checks what the Backend stored and what the upload form shows.
 * setUp clears the provider's static file map, registers the provider, then starts a backend and
 * logs in; tearDown stops that backend. Each test launches the screen, reads its data binding,
 * chooses a case and a type through pickCaseAndType, and taps attach. Because the upload runs
 * asynchronously, the tests poll stored() or the form until the result appears. The cases cover
 * one file, several files with one over the size limit, an unsupported extension, and an expired
 * session.
 */
package com.ixrato.matrixgo.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.binding.DocumentUploadBindingImpl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixrato.matrixgo.TestSupport;
import com.ixrato.matrixgo.notes.PickerSupport;
import com.ixrato.matrixgo.ui.documents.type.DocumentTypeSelectionActivity;
import com.ixrato.matrixgo.ui.documents.upload.FileUploadActivity;
import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Job U1: files shared to the app are uploaded to a case. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {
    /**
     * The provider is registered under this authority, and every URI built by add() uses it, so
     * the two must agree.
     */
    static final String AUTHORITY = "com.example.sharedfiles";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The map is static and outlives each test, so without clearing it ids would continue from
        // the previous test's count and old entries would still resolve.
        SharedFiles.files.clear();
        Robolectric.setupContentProvider(SharedFiles.class, AUTHORITY);
        backend = TestSupport.startBackend();
        TestSupport.logIn(backend, "alice");
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend(backend);
    }

    @Test
    public void shareOneFileUploadsItToTheCaseAndCloses() {
        // The description is expected to default to the display name without its extension, and
        // attach stays hidden until both a case and a type are chosen.
        Uri lease = SharedFiles.add("Lease draft.pdf", "application/pdf", "%PDF-1.4 lease");
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, lease);
        FileUploadActivity screen = TestSupport.launch(FileUploadActivity.class, send);
        DocumentUploadBindingImpl form = binding(screen);
        assertEquals("Lease draft.pdf", form.fileNameText.getText().toString());
        assertEquals("Lease draft", form.descriptionInput.getText().toString());
        assertFalse(form.attachButton.isShown());

        pickCaseAndType(screen, form);
        assertEquals("Harbor Lease Dispute", form.caseInput.getText().toString());
        assertEquals("Correspondence - Letter", form.typeInput.getText().toString());
        assertTrue(form.attachButton.isShown());

        form.attachButton.performClick();
        // The upload finishes off the main thread, so the test polls the server store instead of
        // asserting at once; the stored content is Base64 and is decoded back to the original
        // text.
        TestSupport.waitUntil("file stored", () -> stored("Lease draft.pdf") != null);
        JsonObject document = stored("Lease draft.pdf");
        // These are the ids the backend stores for the case and the type chosen by name in
        // pickCaseAndType.
        assertEquals(101, document.get("entityId").getAsInt());
        assertEquals(11, document.get("typeId").getAsInt());
        assertEquals("%PDF-1.4 lease", new String(Base64.getDecoder().decode(document.get("content").getAsString()), StandardCharsets.UTF_8));
        // Progress counts files, so one file ends at 1 of 1; the screen then closes only after the
        // main looper is advanced, which shows that the finish is delayed.
        TestSupport.waitUntil("progress 1 of 1", () -> form.progressBar.getProgress() == 1 && form.progressBar.getMax() == 1);
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareSeveralFilesNumbersTheirNamesAndListsTheFailedOnes() {
        // With a limit of 100 bytes, the 200-byte photo.png is too large and fails, while the two
        // smaller files upload.
        backend.store.data.addProperty("uploadLimitInBytes", 100);
        ArrayList<Uri> files = new ArrayList<>();
        files.add(SharedFiles.add("scan.pdf", "application/pdf", "%PDF-1.4 scan"));
        files.add(SharedFiles.add("minutes.txt", "text/plain", "Minutes of the meeting"));
        // A 200-element char array starts as NUL characters; replacing them with 'x' gives 200
        // ASCII characters, which is 200 bytes in UTF-8.
        files.add(SharedFiles.add("photo.png", "image/png", new String(new char[200]).replace('\0', 'x')));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        FileUploadActivity screen = TestSupport.launch(FileUploadActivity.class, send);
        DocumentUploadBindingImpl form = binding(screen);
        // With several files, the name field lists one display name per line in share order.
        assertEquals("scan.pdf\nminutes.txt\nphoto.png", form.fileNameText.getText().toString());
        pickCaseAndType(screen, form);
        // A typed description replaces the file names: each file is stored as description, a
        // 1-based index in share order, and its own extension, so scan.pdf becomes "Q1 100%
        // review-1.pdf" and minutes.txt becomes "Q1 100% review-2.txt".
        form.descriptionInput.setText("Q1 100% review");

        form.attachButton.performClick();
        TestSupport.waitUntil("failed files listed", () -> form.hintText.getText().toString().startsWith("The following files failed to upload:"));
        // The failed names follow a blank line, each ending in a newline; the progress maximum
        // still counts the failed file, and a done button replaces the automatic close.
        assertEquals("The following files failed to upload:\n\nphoto.png\n", form.hintText.getText().toString());
        assertNotNull(stored("Q1 100% review-1.pdf"));
        assertNotNull(stored("Q1 100% review-2.txt"));
        assertEquals(3, form.progressBar.getMax());
        assertTrue(form.doneButton.isShown());
        form.doneButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnsupportedFileShowsTheUnsupportedFileDialog() {
        // The MIME type is generic, so the rejection comes from the .exe name; the dialog shows
        // the extension in upper case and is not cancelable, so only its button closes it.
        Uri tool = SharedFiles.add("setup.exe", "application/octet-stream", "MZ");
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, tool);
        FileUploadActivity screen = TestSupport.launch(FileUploadActivity.class, send);
        TestSupport.waitUntil("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unsupported File", shadowOf(dialog).getTitle().toString());
        assertEquals("Contoso does not support uploading .EXE files", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the pending main-thread work that the button click posts before the screen is
        // checked for finishing.
        TestSupport.idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anExpiredSessionLogsInAgainAndTheUploadGoesOn() {
        // This file has the same generic MIME type as the rejected .exe file, so only its .docx
        // name lets it through.
        Uri letter = SharedFiles.add("letter.docx", "application/octet-stream", "PK letter");
        FileUploadActivity screen = TestSupport.launch(FileUploadActivity.class,
                new Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, letter));
        DocumentUploadBindingImpl form = binding(screen);
        pickCaseAndType(screen, form);
        // Tokens are expired after the pickers have loaded, so only the upload request meets the
        // expiry; after the toast and a fresh login, the upload continues without another tap.
        backend.store.expireAll();

        form.attachButton.performClick();
        TestSupport.waitUntil("expiry noticed", () -> ShadowToast.getTextOfLatestToast() != null);
        TestSupport.logInAgain(screen, backend, "alice");
        TestSupport.waitUntil("file stored", () -> stored("letter.docx") != null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    // Helpers

    private static void pickCaseAndType(FileUploadActivity screen, DocumentUploadBindingImpl form) {
        // Each input click opens a selection activity, and PickerSupport.pick chooses the row with
        // the given text there; "Letter" then shows in the form as "Correspondence - Letter".
        form.caseInput.performClick();
        PickerSupport.pick(screen, AttachmentEntitySelectionActivity.class, "Harbor Lease Dispute", false);
        form.typeInput.performClick();
        PickerSupport.pick(screen, DocumentTypeSelectionActivity.class, "Letter", false);
    }

    private static DocumentUploadBindingImpl binding(FileUploadActivity screen) {
        // The activity's inflated layout root is the first child of android.R.id.content, and
        // DataBindingUtil returns the binding attached to that view.
        return DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The document the server stored under the name, or null. */
    private JsonObject stored(String name) {
        // The lock guards against the backend's request threads changing the store while this loop
        // reads it; the first exact name match wins, and null lets waitUntil keep polling.
        synchronized (backend.store) {
            for (JsonElement document : backend.store.list("documents")) {
                if (name.equals(document.getAsJsonObject().get("name").getAsString())) {
                    return document.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Serves shared files as another app's provider would: name, size and type. */
    public static final class SharedFiles extends ContentProvider {
        /**
         * Maps an id to {name, type, content}; it is static because Robolectric builds the
         * provider instance itself while the tests add files through the static add().
         */
        static final Map<String, String[]> files = new HashMap<>();

        static Uri add(String name, String type, String content) {
            // Ids are 1-based in insertion order, so after a clear the first file is "1" and the
            // second is "2"; a duplicate name still gets its own id.
            String id = String.valueOf(files.size() + 1);
            files.put(id, new String[]{name, type, content});
            Uri uri = Uri.parse("content://" + AUTHORITY + "/shared/" + id);
            // The bytes come through Robolectric's resolver (its file descriptors need JDK internals).
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                    () -> new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
            return uri;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] file = files.get(uri.getLastPathSegment());
            // Any projection is answered with one row: DISPLAY_NAME columns get the name, and
            // every other column gets the content length as a long, which is the byte count for
            // these ASCII contents.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = OpenableColumns.DISPLAY_NAME.equals(projection[i]) ? file[0] : (long) file[2].length();
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reports the MIME type given to add(), which the activity can read through the
            // resolver.
            return files.get(uri.getLastPathSegment())[1];
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update are not used by the upload flow and change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
