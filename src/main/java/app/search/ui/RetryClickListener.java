package app.search.ui;

import android.view.View;

import documents.DocumentType;

public final class RetryClickListener implements View.OnClickListener {
  public final SearchStateObserver observer;

  public RetryClickListener(SearchStateObserver observer) {
    this.observer = observer;
  }

  @Override
  public final void onClick(View view) {
    SearchViewModel viewModel = observer.fragment.searchViewModel;
    DocumentType selectedDocumentType = viewModel.selectedDocumentType.getValue();
    // Retries the same load: the selected type's id, or all documents when none is selected.
    if (selectedDocumentType != null) {
      viewModel.loadDocuments(selectedDocumentType.id);
    } else {
      viewModel.loadDocuments(null);
    }
  }
}
