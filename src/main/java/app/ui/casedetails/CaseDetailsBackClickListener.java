/*
 * Handles the back entry of the case details drawer menu by ending the activity.
 */
package app.ui.casedetails;

import android.view.MenuItem;

import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;

public final class CaseDetailsBackClickListener implements MenuItem.OnMenuItemClickListener {
    public final MenuPopulateObserver owner;

    public CaseDetailsBackClickListener(MenuPopulateObserver owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // finishWithToken runs with DEFAULT_CODE and no payload before finish(), so the result is
        // set while the activity is still open.
        owner.activity.finishWithToken(CaseDetailsActivity.DEFAULT_CODE, null);
        owner.activity.finish();
        return true;
    }
}
