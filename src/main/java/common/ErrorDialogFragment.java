/*
 * Wraps an alert dialog in a dialog fragment and passes cancellation on to an activity that acts
 * as the cancel listener. Both public fields start null, and the fragment only uses what has been
 * assigned to them.
 */
package common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class ErrorDialogFragment extends DialogFragment {
    public AlertDialog dialog = null;
    public GoogleApiActivity cancelListener = null;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The activity is used through its cancel-listener interface, and nothing happens when
        // none was assigned.
        DialogInterface.OnCancelListener listener = cancelListener;
        if (listener != null) {
            listener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // With no dialog assigned, showing is turned off so the fragment does not try to display
        // the null it returns.
        if (dialog == null) {
            setShowsDialog(false);
        }
        return dialog;
    }
}
