/*
 * Dialog button handler that ends the upload screen.
 */
package app.ui.upload;

import android.content.DialogInterface;

import com.ixrato.matrixgo.ui.documents.upload.FileUploadActivity;

public final class UploadDialogCancelListener implements DialogInterface.OnClickListener {
    public final FileUploadActivity activity;

    public UploadDialogCancelListener(FileUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button using this listener finishes the activity.
        activity.finish();
    }
}
