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
        final UploadTaskCallback cb = callback;
        final FileUploadViewModel vm = cb.viewModel;
        final String finalName = vm.fileResolver.getDisplayName(cb.uri);
        vm.failedFileNames.add(finalName == null ? cb.displayName : finalName);
        final String type = vm.fileResolver.getMimeType(cb.uri);
        final long size = vm.fileResolver.getFileSize(cb.uri);
        MultiCallback.sFallbackInstance.logUploadFile(type, size, false);
        cb.completion.onUploadComplete();
    }
}
