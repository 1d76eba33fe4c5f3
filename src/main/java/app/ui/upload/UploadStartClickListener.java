package app.ui.upload;

import android.net.Uri;
import android.view.View;

import com.ixrato.matrixgo.ui.documents.upload.FileUploadActivity;
import com.ixrato.matrixgo.ui.documents.upload.FileUploadViewModel;
import com.ixrato.matrixgo.ui.documents.upload.UploadBatchCompletion;

import java.util.Objects;

public final class UploadStartClickListener implements View.OnClickListener {
    public final FileUploadActivity activity;

    public UploadStartClickListener(FileUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FileUploadViewModel viewModel = activity.viewModel;
        Integer fileCount = viewModel.maxProgress.get();
        // Progress goes back to zero before the status turns IN_PROGRESS, so the new run starts from
        // an empty bar.
        viewModel.updateProgress(0, fileCount);
        viewModel.uploadStatus.setValue(FileUploadViewModel.UploadStatus.IN_PROGRESS);
        String rawName = viewModel.body.get();
        // A null file name throws here before any upload starts; trim then drops surrounding
        // spaces.
        Objects.requireNonNull(rawName);
        String name = rawName.trim();
        int documentTypeId = viewModel.selectedDocumentType.id;
        boolean singleUpload = viewModel.uris.size() == 1;
        // Only the first URI is uploaded here; the completion callback receives the pattern for
        // numbering.
        if (!viewModel.uris.isEmpty()) {
            Uri uri = viewModel.uris.get(0);
            // With name "Scan" the pattern is "Scan-%d", so the first of several files becomes
            // "Scan-1".
            String pattern = name.replace("%", "%%") + "-%d";
            // Several files get a numbered name, a single file keeps the plain name
            viewModel.uploadFile(!singleUpload ? String.format(pattern, 1) : name, uri, documentTypeId, new UploadBatchCompletion(viewModel, uri, fileCount, pattern, documentTypeId));
        }
    }
}
