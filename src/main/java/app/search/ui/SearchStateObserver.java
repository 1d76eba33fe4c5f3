package app.search.ui;

import androidx.lifecycle.Observer;

import app.state.AppointmentDetailState;

/**
 * Maps each search state onto the empty view's loading, empty or error content.
 */
public final class SearchStateObserver implements Observer<SearchViewModel.SearchState> {
  public final DocumentSearchFragment fragment;
  public final AppointmentDetailState viewModel;

  public SearchStateObserver(DocumentSearchFragment fragment, AppointmentDetailState viewModel) {
    this.fragment = fragment;
    this.viewModel = viewModel;
  }

  @Override
  public final void onChanged(SearchViewModel.SearchState searchState) {
    // A null state leaves the empty view as it is.
    if (searchState != null) {
      switch (searchState) {
        case NO_RESULTS:
          viewModel.showEmptyState("No Results", "Your search returned no results");
          return;
        case ERROR: {
          // Unlike the other states, an error offers a Reload action that retries the last load.
          RetryClickListener retryListener = new RetryClickListener(this);
          viewModel.title.setValue("Error");
          viewModel.message.setValue("Cannot load documents at this time");
          viewModel.loading.setValue(Boolean.FALSE);
          viewModel.actionVisible.setValue(Boolean.TRUE);
          viewModel.actionText.setValue("Reload");
          viewModel.actionListener.setValue(retryListener);
          return;
        }
        case LOADING:
          viewModel.showLoading("Loading Documents...");
          return;
        // Other states leave the empty view unchanged.
        default:
          return;
      }
    }
  }
}
