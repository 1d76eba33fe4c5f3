/*
 * Passes a swipe-to-refresh gesture on the case list to the view model's refresh; stopping the
 * spinner is left to RefreshingObserver.
 */
package app.ui.casedetails;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ReferenceListFragment fragment;

    public RefreshListener(ReferenceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.viewModel.refresh();
    }
}
