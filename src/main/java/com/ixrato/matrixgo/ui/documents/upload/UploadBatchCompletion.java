package com.ixrato.matrixgo.ui.documents.upload;

import android.net.Uri;

import app.bridge.MultiCallback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Completion for the first upload of a batch. It then starts every remaining upload, which share
 * one counter.
 */
public final class UploadBatchCompletion implements FileUploadViewModel.UploadCompletionCallback {
    public final FileUploadViewModel viewModel;
    public final Uri uri;
    public final Integer entityId;
    public final String messageFormat;
    public final int uploadFlags;

    public UploadBatchCompletion(FileUploadViewModel viewModel, Uri uri, Integer entityId, String messageFormat, int uploadFlags) {
        this.viewModel = viewModel;
        this.uri = uri;
        this.entityId = entityId;
        this.messageFormat = messageFormat;
        this.uploadFlags = uploadFlags;
    }

    @Override
    public final void onUploadComplete() {
        final FileUploadViewModel vm = viewModel;
        // The uri is removed first, so pendingUris holds only the uploads still to run.
        vm.pendingUris.remove(uri);
        final int finished = 1;
        vm.progress.set(finished);
        // entityId serves as the total here and in BatchUploadCompletion. For example, with 5 and
        // 4 left, later completions report 2, 3, 4 and 5.
        vm.updateProgress(finished, entityId);

        final int uploadsRemaining = vm.pendingUris.size();
        if (uploadsRemaining == 0) {
            final int errors = vm.failedFileNames.size();
            if (errors == 0) {
                vm.uploadStatus.setValue(FileUploadViewModel.UploadStatus.COMPLETE);
            } else {
                vm.uploadStatus.setValue(FileUploadViewModel.UploadStatus.COMPLETE_WITH_ERROR);
            }

            MultiCallback.sFallbackInstance.logUploadBatch(entityId, vm.uris.size());
        } else {
            // Remaining files are named from messageFormat starting at 2. For example, with "%d"
            // they are named 2, 3 and so on.
            final BatchUploadCompletion batchCompletion = new BatchUploadCompletion(uploadsRemaining);
            for (int i = 0; i < vm.pendingUris.size(); i++) {
                final String nextName = String.format(messageFormat, i + 2);
                final Uri nextUri = vm.pendingUris.get(i);
                vm.uploadFile(nextName, nextUri, uploadFlags, batchCompletion);
            }
        }
    }

    private class BatchUploadCompletion implements FileUploadViewModel.UploadCompletionCallback {
        /**
         * decrementAndGet gives each completion a distinct value, so only the last one sees 0 and
         * sets the final status.
         */
        private final AtomicInteger remaining;

        BatchUploadCompletion(int remaining) {
            this.remaining = new AtomicInteger(remaining);
        }

        @Override
        public void onUploadComplete() {
            final int val = remaining.decrementAndGet();
            final int finished = entityId - val;
            final FileUploadViewModel vm = UploadBatchCompletion.this.viewModel;
            vm.progress.set(finished);
            vm.updateProgress(finished, entityId);

            if (val > 0) {
                return;
            }

            // Any recorded failure turns the final status into COMPLETE_WITH_ERROR.
            final int errors = vm.failedFileNames.size();
            if (errors == 0) {
                vm.uploadStatus.setValue(FileUploadViewModel.UploadStatus.COMPLETE);
            } else {
                vm.uploadStatus.setValue(FileUploadViewModel.UploadStatus.COMPLETE_WITH_ERROR);
            }

            MultiCallback.sFallbackInstance.logUploadBatch(entityId, vm.uris.size());
        }
    }
}
