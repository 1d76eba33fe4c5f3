/*
 * Asks the user to confirm deleting a named item; the Delete button hands off to
 * DeleteConfirmationListener, which notifies the host activity, while Cancel only closes the
 * dialog.
 */
package dialogs;

import android.app.Dialog;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public final class DeleteConfirmationDialog extends DialogFragment {
  public final String itemName;

  public DeleteConfirmationDialog(final String itemName) {
    this.itemName = itemName;
    // Kept in the arguments, so the name survives the dialog's re-creation.
    Bundle arguments = new Bundle();
    arguments.putString("itemName", itemName);
    setArguments(arguments);
  }

  /**
   * The framework uses the no-argument constructor when it re-creates the fragment; itemName stays
   * null here, so onCreateDialog reads the name from the arguments instead.
   */
  public DeleteConfirmationDialog() {
    this.itemName = null;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final FragmentActivity activity = requireActivity();
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // requireArguments throws when no arguments were set, and a missing "itemName" key
    // concatenates as the text "null".
    final String title = "Delete this " + requireArguments().getString("itemName") + "?";
    builder.setTitle(title);
    final DeleteConfirmationListener listener = new DeleteConfirmationListener(this);
    builder.setPositiveButton("Delete", listener);
    builder.setNegativeButton("Cancel", null);
    return builder.create();
  }

  public interface DeleteConfirmationCallback {
    void onDeleteConfirmed();
  }
}
