/*
 * Keeps the view model's searchCollapsed flag in step with the search menu item as it expands and
 * collapses, so onCreateOptionsMenu can restore that state later. Both callbacks return true,
 * letting the expand or collapse go ahead.
 */
package com.ixrato.matrixgo.ui.entity.selection;

import app.attachment.AttachmentEntitySelectionViewModel;

import android.view.MenuItem;
import android.widget.SearchView;

class SearchExpandListener implements MenuItem.OnActionExpandListener {

    private final SearchView searchView;
    private final AttachmentEntitySelectionViewModel viewModel;

    SearchExpandListener(AttachmentEntitySelectionViewModel viewModel, SearchView searchView) {
        this.searchView = searchView;
        this.viewModel = viewModel;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {

        searchView.setIconified(false);
        viewModel.searchCollapsed = false;

        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {

        // Drops focus so the keyboard does not stay attached to a collapsed view.
        searchView.clearFocus();
        viewModel.searchCollapsed = true;
        return true;
    }
}
