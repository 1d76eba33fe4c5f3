/*
 * Shows a save error built by newInstance from a title and an error message, falling back to the
 * title "Save Failed" when no title is given, and lets a caller take over dismissal through
 * dismissCallback.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;

public class SaveFailedDialog extends DialogFragment {

  /**
   * Set by the caller after construction and not kept in the arguments, so it is null again after
   * the framework re-creates the fragment.
   */
  @Nullable
  public SaveFailedDismissListener dismissCallback;

  @NonNull
  public static SaveFailedDialog newInstance(String title, String errorMessage) {
    final SaveFailedDialog dialog = new SaveFailedDialog();
    final Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("error_message", errorMessage);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final var builder = new AlertDialog.Builder(requireActivity());
    // Default title, replaced below only when a "title" argument is present.
    builder.setTitle("Save Failed");

    Bundle args = getArguments();
    if (args != null) {
      String title = args.getString("title");
      if (title != null) {
        builder.setTitle(title);
      }
      String errorMessage = args.getString("error_message");
      if (errorMessage != null) {
        builder.setMessage(errorMessage);
      }
    }

    return builder.create();
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    // A set callback replaces the superclass dismissal entirely: super.onDismiss is not called in
    // that case.
    if (dismissCallback != null) {
      dismissCallback.onDismiss();
    } else {
      super.onDismiss(dialog);
    }
  }

  public interface SaveFailedDismissListener {
    void onDismiss();
  }
}
