/*
 * Loads the note types first, indexing them by id, then requests the case's notes through the
 * note-reference API action, with the reply handled by ResponseCallback reporting to LoadCallback.
 * The full list in allNotes is the source for setFilter, which narrows it locally by type without
 * another request. The LiveData fields drive the list, the selected type and the filter controls,
 * and session expiry goes to the session base. A credential refresh reloads only while started is
 * true.
 */
package app.notes;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import api.ActionType;
import api.ApiAction;

import app.callback.ResponseCallback;
import app.notes2.Note;
import app.notes2.NoteType;
import app.notes2.NoteTypeGroup;
import app.session.SessionViewModel;

import network.ErrorListener;

import repository.NoteTypeCallback;
import repository.NoteTypeRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The notes of one case from the server, with a local filter by note type.
 */
public final class CaseNotesViewModel extends SessionViewModel {
    /**
     * The enum has no state for a filled list; shown notes arrive through the notes LiveData
     * instead.
     */
    public enum NoteListState {
        LOADING, NO_NOTES, ERROR
    }

    public final String entityType;
    public final Integer entityId;
    public final NoteTypeRepository noteTypeRepository;

    /**
     * Only onCredentialsRefreshed reads it; while it is false a credential refresh loads nothing.
     */
    public boolean started;
    /**
     * The note types of the loaded notes, offered by the type filter.
     */
    public final Set<NoteType> filterTypes = new LinkedHashSet<>();
    /**
     * Filled from every group on each type load; entries from earlier loads stay unless a later
     * load has the same id.
     */
    public final Map<Integer, NoteType> noteTypesById = new HashMap<>();
    /**
     * The unfiltered list setFilter works from; setFilter with null republishes this same list
     * object.
     */
    public List<Note> allNotes = new ArrayList<>();

    public final MutableLiveData<List<Note>> notes = new MutableLiveData<>();
    public final MutableLiveData<NoteType> selectedNoteType = new MutableLiveData<>();
    public final MutableLiveData<Boolean> filterActive = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> filterAvailable = new MutableLiveData<>(false);
    public final MutableLiveData<NoteListState> noteListState = new MutableLiveData<>();

    public CaseNotesViewModel(Application application, String entityType, Integer entityId) {
        super(application, new NoteTypeRepository(application));
        this.noteTypeRepository = (NoteTypeRepository) repositories[0];
        this.entityType = entityType;
        this.entityId = entityId;
    }

    /**
     * Loads the note types, then the case's notes; the filter is cleared.
     */
    public void loadNotes() {
        // The filter is reset and the list emptied before any request, so old notes are not shown
        // during a new load.
        selectedNoteType.setValue(null);
        filterActive.setValue(false);
        notes.setValue(new ArrayList<Note>());
        noteListState.setValue(NoteListState.LOADING);
        // One LoadCallback serves both steps, so a failure loading types and a failure loading
        // notes end in the same ERROR state.
        final LoadCallback callback = new LoadCallback(this);
        noteTypeRepository.loadNoteTypes(new NoteTypeCallback() {
            @Override
            public void onNoteTypesLoaded(ArrayList<NoteTypeGroup> groups, Integer defaultNoteTypeId) {
                for (NoteTypeGroup group : groups) {
                    for (NoteType type : group.noteTypes) {
                        noteTypesById.put(type.noteTypeId, type);
                    }
                }
                // The notes request is only built after the types arrive, so the id map is filled
                // before any notes come back.
                ApiAction action = noteTypeRepository.actions.find(ActionType.NOTE_REFERENCE);
                if (action == null) {
                    callback.showError("Api action not found");
                    return;
                }
                // entityType and entityId scope the request to this case.
                noteTypeRepository.service.getNotesList(action.getUrl("getNotesList"), action.getKey(), noteTypeRepository.credentials.getToken(), entityType, entityId)
                        .enqueue(new ResponseCallback(callback, callback, 8));
            }

            @Override
            public void onSessionExpired() {
                callback.onSessionExpired();
            }

            @Override
            public void onError(String message) {
                callback.showError(message);
            }
        }, false);
    }

    /**
     * Shows only the notes of the given type; null shows them all.
     */
    public void setFilter(NoteType type) {
        selectedNoteType.setValue(type);
        filterActive.setValue(type != null);
        // null clears the filter and republishes the full list.
        if (type == null) {
            notes.setValue(allNotes);
            return;
        }
        List<Note> filtered = new ArrayList<>();
        for (Note note : allNotes) {
            // Matching compares ids; e.g. with notes of types 1, 2 and 1 and type 1 selected, two
            // notes remain.
            if (note.typeId == type.noteTypeId) {
                filtered.add(note);
            }
        }
        notes.setValue(filtered);
    }

    @Override
    public void onCredentialsRefreshed() {
        // Keeps a credential refresh from starting a load before the screen has asked for one.
        if (started) {
            loadNotes();
        }
    }

    /**
     * Target of the notes list reply.
     */
    public static final class LoadCallback implements ErrorListener {
        public final CaseNotesViewModel owner;

        public LoadCallback(CaseNotesViewModel owner) {
            this.owner = owner;
        }

        /**
         * Only the state changes; the message itself is not shown.
         */
        public void showError(String message) {
            owner.noteListState.setValue(NoteListState.ERROR);
        }

        @Override
        public void onError(String message) {
            showError(message);
        }

        @Override
        public void onSessionExpired() {
            owner.sessionExpired.setValue(true);
        }
    }

    public static final class Factory extends ViewModelProvider.AndroidViewModelFactory {
        public final Application application;
        public final String entityType;
        public final Integer entityId;

        public Factory(Application application, String entityType, Integer entityId) {
            super(application);
            this.application = application;
            this.entityType = entityType;
            this.entityId = entityId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // cast checks the requested class, so asking this factory for any other model type
            // throws ClassCastException instead of returning the wrong type.
            return modelClass.cast(new CaseNotesViewModel(application, entityType, entityId));
        }
    }
}
