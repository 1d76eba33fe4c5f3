/*
 * Holds the type picker's state across activity recreation: the repository that loads folders, the
 * LiveData of rows the activity displays, the search query, and the collapsed flag of the search
 * view. The factory picks a constructor depending on whether a filter was supplied. buildListItems
 * flattens folders into a header row followed by one row per type. onCredentialsRefreshed repeats
 * the load only if no rows exist yet.
 */
package com.ixrato.matrixgo.ui.documents.type;

import app.session.SessionViewModel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.bridge.MultiCallback;

import documents.DocumentType;
import documents.DocumentTypeFolder;

import typelist.DocumentTypeListItem;

import repository.DocumentRepository;

import java.util.ArrayList;

public final class DocumentTypeViewModel extends SessionViewModel {
    public final DocumentRepository repository;
    public final MutableLiveData<ArrayList<DocumentTypeListItem>> listItems;
    /**
     * Set only by the filtering constructor and left null by the other one.
     */
    public ArrayList<DocumentType> filterTypes;
    /**
     * Null until the user types. The activity passes it straight to SearchView.setQuery.
     */
    public String searchQuery;
    public boolean searchCollapsed;
    public final boolean filtering;
    public final DocumentType preselectedType;
    /**
     * Read by the activity's search filter. While it is null, typing does not change the list.
     */
    public ArrayList<DocumentTypeFolder> documentTypeGroups;

    public DocumentTypeViewModel(Application application, DocumentType preselected, ArrayList<DocumentType> filterBy) {
        super(application, new DocumentRepository(application));

        listItems = new MutableLiveData<>();
        searchQuery = null;
        // Starts true, so the search view opens collapsed.
        searchCollapsed = true;
        // This expects the repository passed to super to sit at repositories[0].
        repository = (DocumentRepository) repositories[0];
        filterTypes = filterBy;
        preselectedType = preselected;
        filtering = true;
    }

    public DocumentTypeViewModel(Application application, DocumentType preselected) {
        super(application, new DocumentRepository(application));

        listItems = new MutableLiveData<>();
        searchQuery = null;
        searchCollapsed = true;
        repository = (DocumentRepository) repositories[0];
        // This constructor leaves filterTypes null.
        filtering = false;
        preselectedType = preselected;
    }

    /**
     * Used by the search activity to filter the range of document types that
     * can be returned to a given subset of types.
     */
    public static final class DocumentTypeViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
        public final Application application;
        public final DocumentType preselectedType;
        public final boolean filtering;
        public final ArrayList<DocumentType> filterTypes;

        public DocumentTypeViewModelFactory(Application application, DocumentType preselectedType, ArrayList<DocumentType> toFilter) {
            super(application);
            this.application = application;
            this.preselectedType = preselectedType;
            filtering = true;
            filterTypes = toFilter;
        }

        public DocumentTypeViewModelFactory(Application application, DocumentType preselectedType) {
            super(application);
            this.application = application;
            this.preselectedType = preselectedType;
            filtering = false;
            filterTypes = null;
        }

        @Override
        public final <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return filtering ?
                    (T) new DocumentTypeViewModel(application, preselectedType, filterTypes) :
                    (T) new DocumentTypeViewModel(application, preselectedType);
        }
    }

    /**
     * For example, folder A with types x and y plus folder B with z yields rows A, x, y, B, z.
     * Only types equal to preselectedType are flagged. A folder with no types still adds its
     * header row.
     */
    public static ArrayList<DocumentTypeListItem> buildListItems(ArrayList<DocumentTypeFolder> folders, DocumentType preselectedType) {
        final ArrayList<DocumentTypeListItem> listItems = new ArrayList<>();
        for (DocumentTypeFolder folder : folders) {
            listItems.add(new DocumentTypeListItem(folder.name));
            for (DocumentType type : folder.documentTypes) {
                // A null preselectedType flags no row.
                final boolean preselected = (preselectedType != null) && preselectedType.equals(type);
                listItems.add(new DocumentTypeListItem(type, preselected));
            }
        }
        return listItems;
    }

    @Override
    public final void onCredentialsRefreshed() {
        // Skips the reload when rows already exist, matching the check in the activity's onCreate.
        if (listItems.getValue() == null) {
            repository.loadDocumentTypeGroups(new MultiCallback(5, this));
        }
    }
}
