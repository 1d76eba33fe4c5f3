/*
 * Handles the OkHttp reply for a PDF download: 401 reports session expiry, any other failed status
 * reports an error, and success streams the body into a new temp file in the cache directory. The
 * file is stored on the repository before the callback hears of it. Every outcome goes through
 * post, which moves to the main thread and drops the result if this callback or the repository's
 * call was cancelled in the meantime.
 */
package app.calendar;

import android.os.Handler;
import android.os.Looper;

import com.ixrato.matrixgo.ui.entity.reference.pdf.PdfViewModel;

import documents.PdfRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Kind 16: the PDF download. The body is written to a cache file kept on the repository, and the
 * outcome goes to the callback on the main thread. Nothing is reported once the call is cancelled.
 */
public final class PdfDownloadCallback implements Callback {
    public final int kind;
    public final PdfRepository repository;
    public final PdfViewModel.DocumentCallback callback;
    public boolean cancelled;

    public PdfDownloadCallback(int kind, PdfRepository repository, PdfViewModel.DocumentCallback callback, boolean cancelled) {
        this.kind = kind;
        this.repository = repository;
        this.callback = callback;
        this.cancelled = cancelled;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call ending in failure is reported to no one.
        if (!call.isCanceled()) {
            post(() -> callback.onError(e.getMessage()));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // 401 is checked before isSuccessful so an expired session is told apart from other
            // HTTP errors.
            if (response.code() == 401) {
                post(callback::onSessionExpired);
            } else if (!response.isSuccessful()) {
                post(() -> callback.onError("HTTP Error code: " + response.code()));
            } else {
                // createTempFile picks a new name each time, so successive downloads do not
                // overwrite one another.
                File file = File.createTempFile("document", ".pdf", repository.context.getCacheDir());
                // try-with-resources closes both streams even when a read or write fails partway.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                repository.cachedFile = file;
                post(() -> callback.onDocumentLoaded(file));
            }
        } catch (IOException e) {
            // Write and file errors take the same path as a network failure.
            onFailure(call, e);
        } finally {
            // The response is closed on every path, including the error ones, releasing its
            // connection.
            response.close();
        }
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked when the runnable runs, not when it is posted, so a cancel between the two
            // still suppresses delivery.
            if (!cancelled && !repository.call.isCanceled()) {
                runnable.run();
            }
        });
    }
}
