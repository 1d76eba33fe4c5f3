/*
 * Per-file listener for an upload. On session expiry it parks the file's details in the view model
 * and raises sessionExpired. On error it records the failed name, logs the file, and still runs
 * the completion so the batch count moves on.
 */
package com.ixrato.matrixgo.ui.documents.upload;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.bridge.MultiCallback;

import network.ErrorListener;

public final class UploadTaskCallback implements ErrorListener {
    public final FileUploadViewModel viewModel;
    public final Uri uri;
    public final String displayName;
    public final int documentTypeId;
    public final FileUploadViewModel.UploadCompletionCallback completion;

    public UploadTaskCallback(@NonNull FileUploadViewModel viewModel,
                              String displayName,
                              @NonNull Uri uri,
                              FileUploadViewModel.UploadCompletionCallback callback,
                              int documentTypeId) {
        this.viewModel = viewModel;
        this.displayName = displayName;
        this.uri = uri;
        this.completion = callback;
        this.documentTypeId = documentTypeId;
    }

    @Override
    public final void onSessionExpired() {
        // Stores this file's name, uri, type id and completion in the view model, then asks for
        // credentials.
        viewModel.currentStep = FileUploadViewModel.UploadStep.UPLOAD_DOCUMENT;
        viewModel.pendingFileName = displayName;
        viewModel.pendingUri = uri;
        viewModel.pendingDocumentTypeId = documentTypeId;
        viewModel.pendingCompletion = completion;
        viewModel.sessionExpired.setValue(Boolean.TRUE);
    }

    public final void showError(String error) {
        // Delegates to onError, so both entry points follow the same failure path.
        onError(error);
    }

    @Override
    public final void onError(String error) {
        // Prefers the resolver's name for the URI and falls back to displayName when the resolver
        // returns null.
        final String finalName = viewModel.fileResolver.getDisplayName(uri);
        viewModel.failedFileNames.add(finalName == null ? displayName : finalName);
        final String type = viewModel.fileResolver.getMimeType(uri);
        final long size = viewModel.fileResolver.getFileSize(uri);
        MultiCallback.analytics.logUploadFile(type, size, false);
        // Running the completion on failure is what lets BatchUploadCompletion reach zero and
        // report COMPLETE_WITH_ERROR.
        completion.onUploadComplete();
    }
}
