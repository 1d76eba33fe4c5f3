package app.ui.casedetails;

import android.view.MenuItem;

import app.session.BaseSessionActivity;

import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;

public final class CaseDetailsBackClickListener implements MenuItem.OnMenuItemClickListener {
    public final MenuPopulateObserver owner;

    public CaseDetailsBackClickListener(MenuPopulateObserver owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        MenuPopulateObserver owner = this.owner;
        BaseSessionActivity activity = owner.activity;
        int defaultCode = CaseDetailsActivity.DEFAULT_CODE;
        // Result 0 with no data is handed over first, then the activity finishes; the click always
        // counts as handled.
        activity.finishWithToken(0, null);
        owner.activity.finish();
        return true;
    }
}
