/*
 * Background job that sends one file through UploadService, then moves to the main thread to
 * report. On success it logs an analytics event and signals the task's completion; on failure it
 * calls the completion handler.
 */
package upload;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.bridge.MultiCallback;

import com.ixrato.matrixgo.ui.documents.upload.FileUploadViewModel;
import com.ixrato.matrixgo.ui.documents.upload.UploadCompletionHandler;
import com.ixrato.matrixgo.ui.documents.upload.UploadTaskCallback;

/**
 * Uploads one file off the main thread, then reports the outcome on the main thread.
 */
public final class UploadRunnable implements Runnable {
    public final UploadService service;
    public final Uri uri;
    public final String fileName;
    public final String url;
    public final UploadCompletionHandler callback;

    public UploadRunnable(UploadService service, Uri uri, String fileName, String url, UploadCompletionHandler callback) {
        this.service = service;
        this.uri = uri;
        this.fileName = fileName;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        final UploadTaskCallback task = callback.callback;
        FileUploadViewModel viewModel = task.viewModel;
        boolean stored;
        // Any exception, including one from reading the selected entity, counts as a failed upload
        // instead of escaping run().
        try {
            stored = service.upload(url, uri, fileName, task.documentTypeId, viewModel.selectedEntity.entityType, viewModel.selectedEntity.entityId);
        } catch (Exception e) {
            stored = false;
        }
        // A final copy is needed because the anonymous Runnable can only capture effectively final
        // locals, and stored is assigned in two places.
        final boolean uploaded = stored;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (uploaded) {
                    FileUploadViewModel.FileResolver resolver = task.viewModel.fileResolver;
                    // Mime type and size are read again on the main thread; true marks the logged
                    // upload as successful.
                    MultiCallback.analytics.logUploadFile(resolver.getMimeType(uri), resolver.getFileSize(uri), true);
                    task.completion.onUploadComplete();
                } else {
                    callback.onUploadFailed();
                }
            }
        });
    }
}
