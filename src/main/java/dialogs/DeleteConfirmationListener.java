/*
 * Forwards a click on the delete dialog's button to the activity hosting that dialog when it
 * implements DeleteConfirmationCallback, and otherwise only logs an error.
 */
package dialogs;

import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

public final class DeleteConfirmationListener implements DialogInterface.OnClickListener {
  public final DeleteConfirmationDialog dialog;

  public DeleteConfirmationListener(final DeleteConfirmationDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * The which argument is ignored, since this listener is only set on the positive button.
   */
  @Override
  public void onClick(final DialogInterface dialogInterface, final int which) {
    // getActivity is null once the dialog is detached, so the instanceof check fails and the error
    // branch runs.
    final FragmentActivity host = dialog.getActivity();
    if (host instanceof DeleteConfirmationDialog.DeleteConfirmationCallback) {
      ((DeleteConfirmationDialog.DeleteConfirmationCallback) host).onDeleteConfirmed();
    } else {
      Log.e("DeleteConfirmation", "Activity must implement DeleteConfirmationDialogCallback in order to receive if delete was confirmed");
    }
  }
}
