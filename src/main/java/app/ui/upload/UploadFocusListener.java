/*
 * Turns focus gained on one given text field into a click, so focusing it acts like tapping it.
 */
package app.ui.upload;

import android.view.View;

import androidx.lifecycle.Lifecycle;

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
        // Losing focus does nothing.
        if (!hasFocus) {
            return;
        }
        View target = this.editText;
        // Acts only for the field it was built with, even if it is attached to other views.
        if (target != view) {
            return;
        }
        // Below RESUMED, for example while focus is restored as the activity starts, no click is
        // fired.
        if (!uploadActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        // callOnClick runs the field's click listener directly, without the sound or accessibility
        // event that performClick adds.
        target.callOnClick();
    }
}
