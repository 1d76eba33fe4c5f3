package app.search.ui;

import androidx.lifecycle.Observer;

import app.state.EmptyState;

/**
 * Maps each search state onto the empty view's loading, empty or error content.
 */
public final class SearchStateObserver implements Observer<SearchViewModel.SearchState> {
  public final DocumentSearchFragment fragment;
  public final EmptyState emptyState;

  public SearchStateObserver(DocumentSearchFragment fragment, EmptyState emptyState) {
    this.fragment = fragment;
    this.emptyState = emptyState;
  }

  @Override
  public final void onChanged(SearchViewModel.SearchState searchState) {
    // A null state leaves the empty view as it is.
    if (searchState != null) {
      switch (searchState) {
        case NO_RESULTS:
          emptyState.showEmptyState("No Results", "Your search returned no results");
          return;
        case ERROR: {
          // Unlike the other states, an error offers a Reload action that retries the last load.
          RetryClickListener retryListener = new RetryClickListener(this);
          emptyState.title.setValue("Error");
          emptyState.message.setValue("Cannot load documents at this time");
          emptyState.loading.setValue(Boolean.FALSE);
          emptyState.actionVisible.setValue(Boolean.TRUE);
          emptyState.actionText.setValue("Reload");
          emptyState.actionListener.setValue(retryListener);
          return;
        }
        case LOADING:
          emptyState.showLoading("Loading Documents...");
          return;
        // Other states leave the empty view unchanged.
        default:
          return;
      }
    }
  }
}
