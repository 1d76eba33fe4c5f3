/*
 * Builds a dialog that cannot be cancelled, holding a spinner beside the message passed in through
 * the arguments.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A modal progress dialog with a message; callers find it again by the tag they showed it under.
 */
public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance(String message) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        // Kept in arguments rather than a field so the message is restored when the fragment
        // manager recreates the dialog.
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps cannot close it; the caller has to dismiss it.
        setCancelable(false);
        // 24dp converted to pixels; at a density of 2.0 this gives 48.
        int padding = (int) (24 * requireContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setPadding(padding, padding, padding, padding);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(requireContext()));
        TextView text = new TextView(requireContext());
        text.setPadding(padding, 0, 0, 0);
        text.setText(requireArguments().getString("message"));
        layout.addView(text);
        return new AlertDialog.Builder(requireContext()).setView(layout).create();
    }
}
