/*
 * Dismiss action for the note screen's snackbar: it clears the message, so the observer skips it
 * and it is not shown again.
 */
package com.ixrato.matrixgo.ui.notes.detail;

import android.view.View;

public final class SnackbarDismissListener implements View.OnClickListener {

    public final NoteDetailActivity holder;

    public SnackbarDismissListener(NoteDetailActivity holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.viewModel.snackbarMessage.setValue(null);
    }

}
