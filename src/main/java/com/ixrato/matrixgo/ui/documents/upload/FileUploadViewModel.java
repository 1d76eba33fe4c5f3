/*
 * Holds the files shared for upload to a case, along with the chosen case, document type and file
 * name, and starts each file's upload. addFiles appends the URIs, rebuilds the shown names and
 * default name, recomputes uploadStatus and asks the server which extensions it accepts. An
 * unreadable or unsupported file is reported through unsupportedFileMessage. uploadFile starts one
 * file's upload; UploadTask receives its errors and UploadTaskCallback its outcome. When
 * currentStep is UPLOAD_DOCUMENT, onCredentialsRefreshed repeats the upload stored in the pending
 * fields.
 */
package com.ixrato.matrixgo.ui.documents.upload;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import api.ActionType;
import api.ApiAction;
import api.ApiContext;

import app.callback.ResponseCallback;
import app.session.SessionViewModel;

import documents.DocumentType;
import documents.SupportedFileExtensions;

import net.ApiResponse;

import network.ApiCallback;
import network.ErrorListener;

import search.SearchEntity;

import upload.UploadService;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The files shared to the app and their upload to a case. As the layout binds them, {@code title}
 * shows the case, {@code description} the document type, {@code body} the name the files get, and
 * {@code progress} of {@code maxProgress} the files done.
 */
public final class FileUploadViewModel extends SessionViewModel {
    /**
     * updateUploadStatus only ever sets MISSING_DATA or DATA_COMPLETE; the other three describe an
     * upload under way or finished.
     */
    public enum UploadStatus {
        MISSING_DATA, DATA_COMPLETE, IN_PROGRESS, COMPLETE, COMPLETE_WITH_ERROR
    }

    /**
     * Names the request that onCredentialsRefreshed must repeat after a session refresh; only one
     * step exists.
     */
    public enum UploadStep {
        UPLOAD_DOCUMENT
    }

    public interface UploadCompletionCallback {
        void onUploadComplete();
    }

    /**
     * The same ApiContext the constructor hands to SessionViewModel, read back from
     * repositories[0], so the session handling and the requests here use one object.
     */
    public final ApiContext apiContext;
    public final FileResolver fileResolver;
    public final UploadService uploadService;

    /**
     * Every file added so far, in the order added. It sets maxProgress, the shown names and the
     * default name, and nothing here removes entries.
     */
    public final ArrayList<Uri> uris = new ArrayList<>();
    /**
     * The files whose upload has not started yet.
     */
    public final ArrayList<Uri> pendingUris = new ArrayList<>();
    public final ArrayList<String> failedFileNames = new ArrayList<>();
    /**
     * Both of these must be set, with at least one file, before updateUploadStatus reports
     * DATA_COMPLETE.
     */
    public SearchEntity selectedEntity;
    public DocumentType selectedDocumentType;

    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> description = new ObservableField<>();
    public final ObservableField<String> body = new ObservableField<>();
    /**
     * Both start at 0. addFiles sets the maximum to the total file count, and updateProgress
     * replaces both values.
     */
    public final ObservableField<Integer> progress = new ObservableField<>(0);
    public final ObservableField<Integer> maxProgress = new ObservableField<>(0);

    /**
     * Display names of all files, one per line.
     */
    public final MutableLiveData<String> fileNameText = new MutableLiveData<>();
    public final MutableLiveData<String> unsupportedFileMessage = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * Starts at MISSING_DATA because no case, type or file is chosen yet.
     */
    public final MutableLiveData<UploadStatus> uploadStatus = new MutableLiveData<>(UploadStatus.MISSING_DATA);

    /**
     * When currentStep is UPLOAD_DOCUMENT, these four fields hold the arguments that
     * onCredentialsRefreshed passes back to uploadFile.
     */
    public UploadStep currentStep;
    public String pendingFileName;
    public Uri pendingUri;
    public int pendingDocumentTypeId;
    public UploadCompletionCallback pendingCompletion;

    public FileUploadViewModel(Application application) {
        super(application, new ApiContext(application));
        // repositories[0] is the ApiContext just passed to super, so this line must stay after the
        // super call and keep that index.
        this.apiContext = repositories[0];
        this.fileResolver = new FileResolver(application.getContentResolver());
        // Built from apiContext and fileResolver, so it must come after both.
        this.uploadService = new UploadService(apiContext, fileResolver);
    }

    /**
     * Takes the shared files: the name field gets the first file's name without its extension,
     * and each file's extension is checked against the server's list.
     */
    public void addFiles(ArrayList<Uri> files) {
        // Both lists get the new files. pendingUris keeps only those whose upload has not started.
        uris.addAll(files);
        pendingUris.addAll(files);
        // Counts every file, not just this batch: adding 2 files and then 3 sets the maximum to 5.
        maxProgress.set(uris.size());
        StringBuilder names = new StringBuilder();
        // Loops over all files, not only the new ones, so the name list is rebuilt in full on each
        // call.
        for (Uri uri : uris) {
            String name = fileResolver.getDisplayName(uri);
            names.append(name).append('\n');
        }
        // trim drops the newline after the last name, so "a.pdf\nb.png\n" becomes "a.pdf\nb.png".
        fileNameText.setValue(names.toString().trim());
        // This is null when there are no files or when the first file's name cannot be read.
        String first = uris.isEmpty() ? null : fileResolver.getDisplayName(uris.get(0));
        // Only fills the name while body has no value, so a name already set is kept when more
        // files are added.
        if (first != null && body.get() == null) {
            int dot = first.lastIndexOf('.');
            // Cuts at the last dot. "report.final.pdf" gives "report.final". A name with no dot,
            // or with its only dot first such as ".env", is kept whole because dot must be above
            // 0.
            body.set(dot > 0 ? first.substring(0, dot) : first);
        }
        updateUploadStatus();
        // Runs on every addFiles call and checks all files again, not only the new ones.
        checkExtensions();
    }

    public void checkExtensions() {
        // Without a DOCUMENTS action, no check runs and no message appears.
        ApiAction action = apiContext.actions.find(ActionType.DOCUMENTS);
        if (action == null) {
            return;
        }
        // An expired session raises SessionViewModel's sessionExpired; any other error is shown
        // through errorMessage.
        ErrorListener listener = new ErrorListener() {
            @Override
            public void onSessionExpired() {
                sessionExpired.setValue(true);
            }

            @Override
            public void onError(String message) {
                errorMessage.setValue(message);
            }
        };
        apiContext.service.getSupportedFileExtensions(action.getUrl("getSupportedFileExtensions"), action.getKey(), apiContext.credentials.getToken())
                .enqueue(new ApiCallback<SupportedFileExtensions>(listener) {
                    @Override
                    public void onResponse(ApiResponse<SupportedFileExtensions> response) {
                        // With no list in the reply, every file passes silently.
                        if (response.body == null || response.body.supportedFileExtensions == null) {
                            return;
                        }
                        // Checks files in order and stops at the first problem, so at most one
                        // message is set per reply.
                        for (Uri uri : uris) {
                            String extension = uploadService.getExtension(uri);
                            // A file whose extension cannot be determined counts as unreadable;
                            // the wording depends on whether one file or several were chosen.
                            if (extension == null) {
                                unsupportedFileMessage.setValue(uris.size() > 1
                                        ? "Unable to read one of the selected files"
                                        : "Unable to read the selected file");
                                return;
                            }
                            // Drops the first character and lowercases with Locale.US, so ".PDF"
                            // becomes "pdf" in any device locale. The server's entries must match
                            // this form exactly for contains to succeed.
                            extension = extension.substring(1).toLowerCase(Locale.US);
                            if (!response.body.supportedFileExtensions.contains(extension)) {
                                // The message shows the extension upper-cased, for example
                                // ".DOCX".
                                unsupportedFileMessage.setValue("Contoso does not support uploading ." + extension.toUpperCase(Locale.US) + " files");
                                return;
                            }
                        }
                    }
                });
    }

    public void updateUploadStatus() {
        // Example: case and type chosen but no file yet gives MISSING_DATA; adding one file then
        // gives DATA_COMPLETE.
        boolean complete = selectedEntity != null && selectedDocumentType != null && !uris.isEmpty();
        uploadStatus.setValue(complete ? UploadStatus.DATA_COMPLETE : UploadStatus.MISSING_DATA);
    }

    /**
     * Replaces both values, so a caller can shrink or grow the total during an upload.
     */
    public void updateProgress(int done, Integer total) {
        progress.set(done);
        maxProgress.set(total);
    }

    /**
     * Uploads one file under the given name: the extensions are checked, an upload session is
     * requested and the bytes are sent to it; the completion runs whatever the outcome.
     */
    public void uploadFile(String name, Uri uri, int documentTypeId, UploadCompletionCallback completion) {
        // The callback is built before the action lookup, so even a missing action ends through
        // it, with the completion included.
        UploadTaskCallback callback = new UploadTaskCallback(this, name, uri, completion, documentTypeId);
        ApiAction action = apiContext.actions.find(ActionType.DOCUMENTS);
        if (action == null) {
            // No request is made; the error goes straight to the callback.
            callback.onError("Api action not found");
            return;
        }
        // The task shows errors in errorMessage and forwards them, and session expiry, to the
        // callback.
        UploadTask task = new UploadTask(this, callback);
        apiContext.service.getSupportedFileExtensions(action.getUrl("getSupportedFileExtensions"), action.getKey(), apiContext.credentials.getToken())
                .enqueue(new ResponseCallback(task, task, 15));
    }

    @Override
    public void onCredentialsRefreshed() {
        // Only a stored upload step is repeated. currentStep is cleared first, so the same stored
        // upload is not restarted by a later refresh.
        if (currentStep == UploadStep.UPLOAD_DOCUMENT) {
            currentStep = null;
            uploadFile(pendingFileName, pendingUri, pendingDocumentTypeId, pendingCompletion);
        }
    }

    /**
     * One file's upload while its extension is checked and its session requested.
     */
    public static final class UploadTask implements ErrorListener {
        public final FileUploadViewModel owner;
        public final UploadTaskCallback callback;

        public UploadTask(FileUploadViewModel owner, UploadTaskCallback callback) {
            this.owner = owner;
            this.callback = callback;
        }

        /**
         * The message is both shown on screen and passed on, so the callback's completion also
         * learns of the failure.
         */
        public void showError(String message) {
            owner.errorMessage.setValue(message);
            callback.onError(message);
        }

        @Override
        public void onError(String message) {
            showError(message);
        }

        /**
         * Session expiry goes only to the callback; no message is shown.
         */
        @Override
        public void onSessionExpired() {
            callback.onSessionExpired();
        }
    }

    /**
     * Name, type and size of a shared file, from its content provider.
     */
    public static final class FileResolver {
        public final ContentResolver contentResolver;

        public FileResolver(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        /**
         * Queries only the display-name column. If the provider returns no cursor or no row, the
         * last path segment of the URI is used instead. The cursor is closed in finally on every
         * path.
         */
        public String getDisplayName(Uri uri) {
            Cursor cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor == null) {
                return uri.getLastPathSegment();
            }
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : uri.getLastPathSegment();
            } finally {
                cursor.close();
            }
        }

        /**
         * ContentResolver.getType returns null when the provider reports no type.
         */
        public String getMimeType(Uri uri) {
            return contentResolver.getType(uri);
        }

        /**
         * Returns -1 when the size is unknown: no cursor, no row, or a null size column. Callers
         * must test for -1 before using the value as a byte count.
         */
        public long getFileSize(Uri uri) {
            Cursor cursor = contentResolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor == null) {
                return -1;
            }
            try {
                return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : -1;
            } finally {
                cursor.close();
            }
        }
    }
}
