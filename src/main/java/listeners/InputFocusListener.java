package listeners;

import android.view.View;

import com.ixrato.matrixgo.ui.tasks.create.TaskEditorActivity;

/**
 * The picker fields take no typing, so gaining focus opens their picker as a click would.
 */
public final class InputFocusListener implements View.OnFocusChangeListener {
    public final TaskEditorActivity activity;

    public InputFocusListener(TaskEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            view.performClick();
        }
    }
}
