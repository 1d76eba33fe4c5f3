/*
 * Maps chip ids to checklist answers for the task editor.
 */
package listeners;

import com.google.android.material.chip.ChipGroup;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.tasks.create.TaskEditorActivity;

import model.task.TaskDetail;

/**
 * Writes the checked checklist-answer chip into the editor's view model.
 */
public final class CategoryChangeListener implements ChipGroup.OnCheckedChangeListener {
    public final TaskEditorActivity activity;

    public CategoryChangeListener(TaskEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        TaskDetail.ChecklistAnswer answer;
        if (checkedId == R.id.category_yes) {
            answer = TaskDetail.ChecklistAnswer.Yes;
        } else if (checkedId == R.id.category_no) {
            answer = TaskDetail.ChecklistAnswer.No;
        } else {
            answer = TaskDetail.ChecklistAnswer.Unknown;
        }
        // Only the plain field changes; save sends it for checklist items only.
        activity.viewModel.checklistAnswer = answer;
    }
}
