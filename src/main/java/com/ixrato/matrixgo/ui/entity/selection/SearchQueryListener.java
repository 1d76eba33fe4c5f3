/*
 * Forwards search view input to the view model: a submitted query calls search, and every edit of
 * the text calls applyFilter.
 */
package com.ixrato.matrixgo.ui.entity.selection;

import app.attachment.AttachmentEntitySelectionViewModel;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    private final AttachmentEntitySelectionViewModel viewModel;
    private final SearchView searchView;

    SearchQueryListener(AttachmentEntitySelectionViewModel viewModel, SearchView searchView) {
        this.viewModel = viewModel;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        viewModel.search(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Reads the current text from the search view rather than using newText; returning true
        // marks the change as handled.
        String queryString = searchView.getQuery().toString();
        viewModel.applyFilter(queryString);
        return true;
    }
}
