/*
 * Forwards the list adapter's end-of-list requests to the view model so it loads the next page.
 */
package app.calendar;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    public final AppointmentsViewModel viewModel;

    public LoadMoreListener(AppointmentsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onLoadMoreRequested() {
        viewModel.loadMore();
    }
}
