/*
 * Forwards a tap on a drawer reference entry by posting that entry's ReferenceLink to the view
 * model's selectedLink.
 */
package app.ui.casedetails;

import android.view.MenuItem;

import app.reference.ReferenceLink;

public final class MenuEntryClickListener implements MenuItem.OnMenuItemClickListener {
    public final ReferenceLink entry;
    public final MenuPopulateObserver owner;

    public MenuEntryClickListener(MenuPopulateObserver owner, ReferenceLink entry) {
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        owner.activity.viewModel.selectedLink.postValue(entry);
        // Returning true marks the click as consumed.
        return true;
    }
}
