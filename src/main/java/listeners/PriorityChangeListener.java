/*
 * Maps chip ids to the priority strings the task editor sends.
 */
package listeners;

import com.google.android.material.chip.ChipGroup;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.tasks.create.TaskEditorActivity;

/**
 * Writes the checked priority chip into the editor's view model.
 */
public final class PriorityChangeListener implements ChipGroup.OnCheckedChangeListener {
    public final TaskEditorActivity activity;

    public PriorityChangeListener(TaskEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        String priority;
        if (checkedId == R.id.priority_high) {
            priority = "High";
        } else if (checkedId == R.id.priority_normal) {
            priority = "Normal";
        } else if (checkedId == R.id.priority_low) {
            priority = "Low";
        } else {
            priority = "None";
        }
        // A plain field, read when save builds its request.
        activity.viewModel.priority = priority;
    }
}
