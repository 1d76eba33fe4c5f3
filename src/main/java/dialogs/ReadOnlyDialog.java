/*
 * Shows a plain alert whose title and message come from the "title" and "message" arguments, and
 * tells the host activity through ReadOnlyDismissListener each time the dialog is dismissed.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.content.DialogInterface;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class ReadOnlyDialog extends DialogFragment {

  public interface ReadOnlyDismissListener {
    void onReadOnlyDismissed();
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final var builder = new AlertDialog.Builder(requireActivity());

    final var args = getArguments();
    // With no arguments, or with either key missing, the dialog is built without that part rather
    // than failing.
    if (args != null) {
      final String title = args.getString("title");
      if (title != null) {
        builder.setTitle(title);
      }

      final String message = args.getString("message");
      if (message != null) {
        builder.setMessage(message);
      }
    }
    return builder.create();
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    // The superclass handles the dismissal first and the activity is notified after; a detached
    // fragment has no activity, so then only the error is logged.
    super.onDismiss(dialog);
    FragmentActivity activity = getActivity();
    if (activity instanceof ReadOnlyDismissListener) {
      ((ReadOnlyDismissListener) activity).onReadOnlyDismissed();
    } else {
      Log.e("ReadOnlyDialog", "Activity must implement ReadOnlyDialogDismissListener in order to be notified when dialog was dismissed");
    }
  }
}
