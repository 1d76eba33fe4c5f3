/*
 * Forwards a swipe-to-refresh gesture to the selection view model's refresh; it keeps no other
 * state.
 */
package entityselection;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.attachment.AttachmentEntitySelectionViewModel;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AttachmentEntitySelectionViewModel viewModel;

    public RefreshListener(AttachmentEntitySelectionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onRefresh() {
        viewModel.refresh();
    }
}
