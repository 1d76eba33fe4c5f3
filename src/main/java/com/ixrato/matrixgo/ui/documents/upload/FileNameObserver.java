package com.ixrato.matrixgo.ui.documents.upload;

import androidx.lifecycle.Observer;

import app.binding.DocumentUploadBinding;

/**
 * Shows each file name value in fileNameText. A null value empties the view.
 */
public final class FileNameObserver implements Observer<String> {
    public final DocumentUploadBinding binding;

    public FileNameObserver(DocumentUploadBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onChanged(String s) {
        binding.fileNameText.setText(s);
    }
}
