/*
 * Holds one UploadTask reference in a final field so it can be passed along and read later.
 */
package com.ixrato.matrixgo.ui.documents.upload;

public final class UploadTaskHolder {
    public final FileUploadViewModel.UploadTask task;

    public UploadTaskHolder(FileUploadViewModel.UploadTask task) {
        this.task = task;
    }
}
