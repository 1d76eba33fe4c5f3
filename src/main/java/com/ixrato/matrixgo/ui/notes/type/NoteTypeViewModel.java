/*
 * Holds the note type picker's state across activity recreation: the items LiveData shown by the
 * list, the groups the search filters, the query, the search expansion flag and the shared loader
 * state. Two constructors, matched by two factory constructors, choose filtering or plain mode;
 * only the filtering pair takes a list of types. Loading goes through a NoteTypeRepository that is
 * handed to the base class and read back from its repositories array. buildItems flattens groups
 * into list rows.
 */
package com.ixrato.matrixgo.ui.notes.type;

import app.notes2.NoteType;
import app.notes2.NoteTypeGroup;
import app.session.SessionViewModel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.bridge.MultiCallback;
import app.state.EmptyState;
import repository.NoteTypeRepository;
import selection.NoteTypeItem;

import java.util.ArrayList;

public final class NoteTypeViewModel extends SessionViewModel {

    public final MutableLiveData<ArrayList<NoteTypeItem>> items = new MutableLiveData<>();

    /**
     * Null until assigned; the search filter in the activity does nothing while it is null.
     */
    public ArrayList<NoteTypeGroup> groups;
    public ArrayList<NoteType> noteTypes;
    public final NoteType preselectedType;
    public final boolean filtering;
    public String query = null;

    public final EmptyState loader;

    /**
     * Starts true so the search view first appears collapsed; the activity updates it on expand
     * and collapse.
     */
    public boolean searchCollapsed = true;

    public final NoteTypeRepository repository;

    public NoteTypeViewModel(NoteType preselectedType, Application application, ArrayList<NoteType> noteTypes, EmptyState loader) {
        super(application, new NoteTypeRepository(application));
        // Reads back the repository passed to super from the base class's repositories array.
        this.repository = (NoteTypeRepository) repositories[0];
        this.noteTypes = noteTypes;
        this.preselectedType = preselectedType;
        this.loader = loader;
        this.filtering = true;
    }

    public NoteTypeViewModel(Application application, NoteType preselectedType, EmptyState loader) {
        super(application, new NoteTypeRepository(application));
        this.repository = (NoteTypeRepository) repositories[0];
        this.preselectedType = preselectedType;
        this.loader = loader;
        this.filtering = false;
    }

    @Override
    public final void onCredentialsRefreshed() {
        // Loads only when no items exist, so a credentials refresh after data arrived does not
        // reload; the activity's onCreate runs the same check.
        if (items.getValue() == null) {
            loader.setError(null);
            repository.loadNoteTypes(new MultiCallback(14, this), filtering);
        }
    }

    /**
     * Carries intent-derived values into the view model constructors, which a plain
     * AndroidViewModelFactory could not supply since it only calls an Application constructor.
     */
    public static final class NoteTypeViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

        public final Application application;
        public final boolean filtering;
        public final NoteType preselectedType;
        public final EmptyState loader;

        public ArrayList<NoteType> typesToFilter;

        public NoteTypeViewModelFactory(Application application, NoteType preselectedType, EmptyState loader) {
            super(application);

            this.application = application;

            this.preselectedType = preselectedType;

            this.loader = loader;

            this.filtering = false;
        }

        public NoteTypeViewModelFactory(NoteType preselectedType, Application application, ArrayList<NoteType> typesToFilter, EmptyState loader) {
            super(application);

            this.application = application;

            this.preselectedType = preselectedType;

            this.typesToFilter = typesToFilter;

            this.loader = loader;

            this.filtering = true;
        }

        @Override
        public final <T extends ViewModel> T create(Class<T> modelClass) {
            // The requested class is not checked; this factory always builds a NoteTypeViewModel
            // in the mode set by its constructor.
            if (filtering) {
                //noinspection unchecked
                return (T) new NoteTypeViewModel(preselectedType, application, typesToFilter, loader);
            }

            //noinspection unchecked
            return (T) new NoteTypeViewModel(application, preselectedType, loader);
        }

    }

    /**
     * Adds one header row per group, then one row per type, marking a type selected when it equals
     * preselectedType. Example: groups [A: t1, t2] with t2 preselected give [header A, t1
     * unselected, t2 selected]. An empty group still gets a header here.
     */
    public static ArrayList<NoteTypeItem> buildItems(ArrayList<NoteTypeGroup> groups, NoteType preselectedType) {
        ArrayList<NoteTypeItem> items = new ArrayList<>();

        for (NoteTypeGroup group: groups) {
            items.add(new NoteTypeItem(group.groupName));

            for (NoteType noteType: group.noteTypes) {
                boolean selected = preselectedType != null && preselectedType.equals(noteType);
                items.add(new NoteTypeItem(noteType, selected));
            }
        }

        return items;
    }

}
