package com.ixrato.matrixgo.ui.documents.upload;

import app.bridge.MultiCallback;

public final class UploadCompletionHandler {
    public final UploadTaskCallback callback;

    public UploadCompletionHandler(UploadTaskCallback callback) {
        this.callback = callback;
    }

    /**
     * Follows the same failure path as UploadTaskCallback.onError. It records the file name,
     * logs a failed upload and still runs the completion, so the batch advances.
     */
    public final void onUploadFailed() {
        final UploadTaskCallback taskCallback = callback;
        final FileUploadViewModel viewModel = taskCallback.viewModel;
        final String finalName = viewModel.fileResolver.getDisplayName(taskCallback.uri);
        viewModel.failedFileNames.add(finalName == null ? taskCallback.displayName : finalName);
        final String type = viewModel.fileResolver.getMimeType(taskCallback.uri);
        final long size = viewModel.fileResolver.getFileSize(taskCallback.uri);
        MultiCallback.analytics.logUploadFile(type, size, false);
        taskCallback.completion.onUploadComplete();
    }
}
