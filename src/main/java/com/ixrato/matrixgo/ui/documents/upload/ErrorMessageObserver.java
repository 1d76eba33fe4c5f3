/*
 * Writes each error string the upload screen receives into its hint text, so the latest value
 * replaces any earlier message.
 */
package com.ixrato.matrixgo.ui.documents.upload;

import androidx.lifecycle.Observer;

import app.binding.DocumentUploadBinding;

public final class ErrorMessageObserver implements Observer<String> {
    public final DocumentUploadBinding binding;

    public ErrorMessageObserver(DocumentUploadBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onChanged(String s) {
        binding.hintText.setText(s);
    }
}
