package dialogs;

import android.app.Dialog;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import f0.j_2;
import f0.p_2;

public final class DeleteConfirmationDialog extends j_2 {
  public final String itemName;

  public DeleteConfirmationDialog(final String itemName) {
    this.itemName = itemName;
  }

  @Override
  public final Dialog X() {
    final p_2 ctx = h();
    final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
    // A null itemName shows as "Delete this null?".
    final String title = "Delete this " + itemName + "?";
    final AlertController.AlertParams params = builder.P;
    params.mTitle = title;
    final DeleteConfirmationListener listener = new DeleteConfirmationListener(this);
    params.mPositiveButtonText = "Delete";
    // Only Delete reaches the host callback.
    params.mPositiveButtonListener = listener;
    params.mNegativeButtonText = "Cancel";
    // With no listener, Cancel just dismisses the dialog.
    params.mNegativeButtonListener = null;
    return builder.create();
  }

  public interface DeleteConfirmationCallback {
    void onDeleteConfirmed();
  }
}
