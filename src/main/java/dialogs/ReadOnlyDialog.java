package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import f0.j_2;
import f0.p_2;

public class ReadOnlyDialog extends j_2 {

  public interface ReadOnlyDismissListener {
    void onReadOnlyDismissed();
  }

  @Override
  public final Dialog X() {
    final var builder = new AlertDialog.Builder(h());

    // Missing arguments or keys leave the dialog without a title or message.
    final var args = f;
    if (args != null) {
      final String title = args.getString("title");
      if (title != null) {
        builder.P.mTitle = title;
      }

      final String message = args.getString("message");
      if (message != null) {
        builder.P.mMessage = message;
      }
    }
    return builder.create();
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    // The base dismissal runs before the host is notified.
    super.onDismiss(dialog);
    p_2 ctx = h();
    // A host without the listener only gets a log entry.
    if (ctx instanceof ReadOnlyDismissListener) {
      ((ReadOnlyDismissListener) ctx).onReadOnlyDismissed();
    } else {
      Log.e("ReadOnlyDialog", "Activity must implement ReadOnlyDialogDismissListener in order to be notified when dialog was dismissed");
    }
  }
}
