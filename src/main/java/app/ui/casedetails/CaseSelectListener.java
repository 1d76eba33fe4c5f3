/*
 * Opens CaseDetailsActivity for a tapped case, putting the entity in the attachable_entity extra
 * and launching through the fragment's result launcher so the outcome reaches the callback
 * registered there.
 */
package app.ui.casedetails;

import android.content.Intent;

import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;

import app.attachment.EntityClickListener;
import search.SearchEntity;

public final class CaseSelectListener implements EntityClickListener {
    public final ReferenceListFragment fragment;

    public CaseSelectListener(ReferenceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEntityClick(SearchEntity entity) {
        // A null entity is ignored and no screen opens.
        if (entity == null) {
            return;
        }
        Intent intent = new Intent(fragment.requireActivity(), CaseDetailsActivity.class).putExtra("attachable_entity", entity);
        fragment.resultLauncher.launch(intent);
    }
}
