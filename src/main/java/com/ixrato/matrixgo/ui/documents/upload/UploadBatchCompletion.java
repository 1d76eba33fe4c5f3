/*
 * Starts the rest of an upload batch after the first file finishes, and detects when the whole
 * batch is done. onUploadComplete removes the finished URI from pendingUris, then either sets the
 * final status or launches every remaining upload with one shared BatchUploadCompletion. That
 * inner callback counts down with an AtomicInteger. When the count reaches zero, it sets COMPLETE
 * or COMPLETE_WITH_ERROR depending on whether failedFileNames is empty, and logs the batch.
 */
package com.ixrato.matrixgo.ui.documents.upload;

import android.net.Uri;

import app.bridge.MultiCallback;

import java.util.concurrent.atomic.AtomicInteger;

public final class UploadBatchCompletion implements FileUploadViewModel.UploadCompletionCallback {
    public final FileUploadViewModel viewModel;
    public final Uri uri;
    public final Integer fileCount;
    public final String namePattern;
    public final int documentTypeId;

    public UploadBatchCompletion(FileUploadViewModel viewModel, Uri uri, Integer fileCount, String namePattern, int documentTypeId) {
        this.viewModel = viewModel;
        this.uri = uri;
        this.fileCount = fileCount;
        this.namePattern = namePattern;
        this.documentTypeId = documentTypeId;
    }

    @Override
    public final void onUploadComplete() {
        // The first file is removed before the size check, so pendingUris then holds only the
        // files still to send.
        viewModel.pendingUris.remove(uri);
        final int finished = 1;
        viewModel.progress.set(finished);
        // fileCount serves as the total here and in BatchUploadCompletion. For example, with 5 and
        // 4 left, later completions report 2, 3, 4 and 5.
        viewModel.updateProgress(finished, fileCount);

        final int uploadsRemaining = viewModel.pendingUris.size();
        // For a batch of one nothing remains, so the final status is set here directly.
        if (uploadsRemaining == 0) {
            final int errors = viewModel.failedFileNames.size();
            if (errors == 0) {
                viewModel.uploadStatus.setValue(FileUploadViewModel.UploadStatus.COMPLETE);
            } else {
                viewModel.uploadStatus.setValue(FileUploadViewModel.UploadStatus.COMPLETE_WITH_ERROR);
            }

            MultiCallback.analytics.logUploadBatch(fileCount, viewModel.uris.size());
        } else {
            // Remaining files are named from namePattern starting at 2. For example, with "%d"
            // they are named 2, 3 and so on.
            final BatchUploadCompletion batchCompletion = new BatchUploadCompletion(uploadsRemaining);
            for (int i = 0; i < viewModel.pendingUris.size(); i++) {
                final String nextName = String.format(namePattern, i + 2);
                final Uri nextUri = viewModel.pendingUris.get(i);
                viewModel.uploadFile(nextName, nextUri, documentTypeId, batchCompletion);
            }
        }
    }

    private class BatchUploadCompletion implements FileUploadViewModel.UploadCompletionCallback {
        private final AtomicInteger remaining;

        BatchUploadCompletion(int remaining) {
            this.remaining = new AtomicInteger(remaining);
        }

        @Override
        public void onUploadComplete() {
            // decrementAndGet keeps the count exact even if completions arrive on different
            // threads. For example, with 3 remaining and fileCount 4, the completions give left 2,
            // 1, 0 and finished 2, 3, 4.
            final int left = remaining.decrementAndGet();
            final int finished = fileCount - left;
            viewModel.progress.set(finished);
            viewModel.updateProgress(finished, fileCount);

            // Only the completion that brings left to zero reports the batch result.
            if (left > 0) {
                return;
            }

            // Failed uploads also reach this callback through onError, so they count toward zero
            // and appear here in failedFileNames.
            final int errors = viewModel.failedFileNames.size();
            if (errors == 0) {
                viewModel.uploadStatus.setValue(FileUploadViewModel.UploadStatus.COMPLETE);
            } else {
                viewModel.uploadStatus.setValue(FileUploadViewModel.UploadStatus.COMPLETE_WITH_ERROR);
            }

            MultiCallback.analytics.logUploadBatch(fileCount, viewModel.uris.size());
        }
    }
}
