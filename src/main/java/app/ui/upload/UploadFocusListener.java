package app.ui.upload;

import android.view.View;

import androidx.lifecycle.k_2;

import com.google.android.material.textfield.TextInputEditText;
import com.ixrato.matrixgo.ui.documents.upload.FileUploadActivity;

public final class UploadFocusListener implements View.OnFocusChangeListener {
    public final TextInputEditText editText;
    public final FileUploadActivity uploadActivity;

    public UploadFocusListener(FileUploadActivity uploadActivity, TextInputEditText editText) {
        this.uploadActivity = uploadActivity;
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        View target = this.editText;
        if (target != view) {
            return;
        }
        if (!uploadActivity.d.c.d(k_2.b_2.RESUMED)) {
            return;
        }
        target.callOnClick();
    }
}
