/*
 * Handles a tap on an entity in the selection list and feeds the same selectionResult that the
 * confirm button uses.
 */
package entityselection;

import app.attachment.AttachmentEntitySelectionViewModel;
import app.attachment.EntityClickListener;

import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;

import search.SearchEntity;

/**
 * A tapped entity is returned at once, or only selected when the screen asks for confirmation.
 */
public final class EntitySelectionCallback implements EntityClickListener {
    public final AttachmentEntitySelectionActivity activity;
    public final AttachmentEntitySelectionViewModel viewModel;

    public EntitySelectionCallback(AttachmentEntitySelectionActivity activity, AttachmentEntitySelectionViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    @Override
    public void onEntityClick(SearchEntity entity) {
        // The tap is always recorded as the selection first, so the confirm button can publish it
        // later.
        viewModel.setSelection(entity);
        // Without confirmation, the tap itself finishes the choice.
        if (!viewModel.shouldConfirmSelection) {
            viewModel.selectionResult.setValue(entity);
        }
    }
}
