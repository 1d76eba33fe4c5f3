/*
 * Property-change callback that recomputes the upload button's visibility from the note text.
 */
package tasks;

import android.text.TextUtils;

import androidx.databinding.Observable;

import com.ixrato.matrixgo.ui.notes.detail.NoteDetailState;

/**
 * Shows the upload button only while the note has text.
 */
public final class NoteTextChangeCallback extends Observable.OnPropertyChangedCallback {
    public final NoteDetailState viewModel;

    public NoteTextChangeCallback(NoteDetailState viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // Runs for any property id; null or empty text hides the button, while "a" shows it.
        viewModel.uploadButtonVisible.setValue(!TextUtils.isEmpty(viewModel.noteText.get()));
    }
}
