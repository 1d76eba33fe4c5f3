package ui.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import com.ixrato.matrixgo.ui.notes.detail.SnackbarDismissListener;

/**
 * Click handler that forwards the click to a SnackbarDismissListener and then dismisses the
 * snackbar.
 */
public final class SnackbarClickListener implements View.OnClickListener {
    public final SnackbarDismissListener listener;
    public final Snackbar snackbar;

    public SnackbarClickListener(Snackbar snackbar, SnackbarDismissListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The listener runs while the snackbar is still shown. If it throws, dismiss is never
        // reached.
        this.listener.onClick(view);
        this.snackbar.dismiss();
    }
}
