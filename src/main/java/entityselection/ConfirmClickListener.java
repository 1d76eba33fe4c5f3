/*
 * Completes a selection that needs confirmation by copying the view model's selected entity into
 * its selectionResult.
 */
package entityselection;

import android.view.View;

import app.attachment.AttachmentEntitySelectionViewModel;

import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;

/**
 * The confirm button returns the selected entity.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final AttachmentEntitySelectionActivity activity;
    public final AttachmentEntitySelectionViewModel viewModel;

    public ConfirmClickListener(AttachmentEntitySelectionActivity activity, AttachmentEntitySelectionViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View view) {
        // There is no check here: with no entity selected, selectionResult receives null.
        viewModel.selectionResult.setValue(viewModel.selectedEntity.getValue());
    }
}
