/*
 * Closes the upload screen when run. It is posted with a delay once a batch completes without
 * errors.
 */
package com.ixrato.matrixgo.ui.documents.upload;

public final class FinishActivityRunnable implements Runnable {
    public final FileUploadActivity activity;

    public FinishActivityRunnable(FileUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
