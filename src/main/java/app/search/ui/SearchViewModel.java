/*
 * Loads one case's documents through the DOCUMENTS_EXPLORER API action and exposes them as
 * LiveData. loadDocuments first clears the list and sets LOADING, then stores the collection when
 * the reply arrives. An unfiltered load also records all documents and rebuilds typeFilters from
 * their type ids. selectedDocumentType drives filtersActive, and a credential refresh reloads the
 * currently selected type, but only after initialized is set. Factory builds the model for the
 * case's entity type and id.
 */
package app.search.ui;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import api.ActionType;
import api.ApiAction;
import api.ApiContext;

import app.session.SessionViewModel;

import document.Document;
import document.DocumentCollection;

import documents.DocumentType;

import net.ApiResponse;

import network.ApiCallback;
import network.ErrorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents of one case: all of them, or those of one type as the server filters them, and
 * the ones matching the search text.
 */
public final class SearchViewModel extends SessionViewModel {
    /**
     * LOADING is set at the start of every load, and NO_RESULTS and ERROR only by the outcomes
     * below; a non-empty reply leaves searchState unchanged.
     */
    public enum SearchState {
        LOADING, NO_RESULTS, ERROR
    }

    public final String entityType;
    public final int entityId;
    public final ApiContext apiContext;

    public boolean initialized;
    public boolean searchCollapsed = true;
    public String query;
    /**
     * The documents of the last load without a type filter.
     */
    public List<Document> allDocuments;
    /**
     * The reply of the last load, with or without a type filter.
     */
    public DocumentCollection documentCollection;
    public final ArrayList<DocumentType> typeFilters = new ArrayList<>();

    public final MutableLiveData<List<Document>> filteredDocuments = new MutableLiveData<>();
    public final MutableLiveData<DocumentType> selectedDocumentType = new MutableLiveData<>();
    /**
     * Any chosen type maps to true, so setting selectedDocumentType back to null turns filters
     * off.
     */
    public final LiveData<Boolean> filtersActive = Transformations.map(selectedDocumentType, new Function<DocumentType, Boolean>() {
        @Override
        public Boolean apply(DocumentType type) {
            return type != null;
        }
    });
    public final MutableLiveData<SearchState> searchState = new MutableLiveData<>();

    public SearchViewModel(Application application, String entityType, int entityId) {
        super(application, new ApiContext(application));
        this.apiContext = repositories[0];
        this.entityType = entityType;
        this.entityId = entityId;
    }

    /**
     * Loads the case's documents, only those of the given type when it is not null.
     */
    public void loadDocuments(final Integer documentTypeId) {
        // The list is emptied before the request so old documents are not shown while LOADING.
        filteredDocuments.setValue(new ArrayList<Document>());
        searchState.setValue(SearchState.LOADING);
        ApiAction action = apiContext.actions.find(ActionType.DOCUMENTS_EXPLORER);
        // Without the action no URL or key can be built, so the load ends in ERROR before any
        // request.
        if (action == null) {
            searchState.setValue(SearchState.ERROR);
            return;
        }
        ErrorListener listener = new ErrorListener() {
            @Override
            public void onSessionExpired() {
                // An expired session is only flagged here; searchState is left as it was.
                sessionExpired.setValue(true);
            }

            @Override
            public void onError(String message) {
                searchState.setValue(SearchState.ERROR);
            }
        };
        apiContext.service.getDocumentsList(action.getUrl("getDocumentsList"), action.getKey(), apiContext.credentials.getToken(), entityType, entityId, documentTypeId)
                .enqueue(new ApiCallback<DocumentCollection>(listener) {
                    @Override
                    public void onResponse(ApiResponse<DocumentCollection> response) {
                        DocumentCollection collection = response.body;
                        if (collection == null || collection.documents == null) {
                            searchState.setValue(SearchState.ERROR);
                            return;
                        }
                        // documentCollection is replaced on every good reply, filtered or not,
                        // while allDocuments and typeFilters change only on an unfiltered one, so
                        // typeFilters keeps every type even while a single type is shown.
                        documentCollection = collection;
                        if (documentTypeId == null) {
                            allDocuments = collection.documents;
                            typeFilters.clear();
                            // Duplicates are skipped through contains, so which types count as the
                            // same depends on DocumentType.equals; order is first seen.
                            for (Document document : collection.documents) {
                                DocumentType type = new DocumentType(document.typeId);
                                if (!typeFilters.contains(type)) {
                                    typeFilters.add(type);
                                }
                            }
                        }
                        // An empty list still gets published below, replacing the empty list set
                        // at the start.
                        if (collection.documents.isEmpty()) {
                            searchState.setValue(SearchState.NO_RESULTS);
                        }
                        filteredDocuments.setValue(collection.documents);
                    }
                });
    }

    @Override
    public void onCredentialsRefreshed() {
        // Before initialized is set nothing has been loaded, so no request is sent.
        if (initialized) {
            DocumentType type = selectedDocumentType.getValue();
            // The current filter is kept: its id is reloaded, or null for all documents.
            loadDocuments(type != null ? type.id : null);
        }
    }

    public static final class Factory extends ViewModelProvider.AndroidViewModelFactory {
        public final Application application;
        public final String entityType;
        public final int entityId;

        public Factory(Application application, String entityType, int entityId) {
            super(application);
            this.application = application;
            this.entityType = entityType;
            this.entityId = entityId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // The cast throws ClassCastException for any requested class that SearchViewModel does
            // not satisfy.
            return modelClass.cast(new SearchViewModel(application, entityType, entityId));
        }
    }
}
