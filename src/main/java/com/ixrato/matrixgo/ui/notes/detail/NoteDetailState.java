/*
 * Backs the note screen. It holds the note types by id, the chosen type and the note text, and
 * creates the note on the server under a case. displayNote picks the type from the note or the
 * default, fills the fields and ends loading. uploadTo sends a NoteDraft linked to the case
 * through the NOTE_REFERENCE action. When a reply reports an expired session, loadState and
 * pendingEntity record which request to repeat, and onCredentialsRefreshed runs it again.
 */
package com.ixrato.matrixgo.ui.notes.detail;

import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import api.ActionType;
import api.ApiAction;

import app.callback.ResponseCallback;
import app.notedraft.NoteDraft;
import app.notes2.EntityNoteLink;
import app.notes2.NoteType;
import app.session.SessionViewModel;

import com.ixrato.matrixgo.db.AppDatabase;

import dao.NoteDao;

import model.note.Note;

import network.ErrorListener;

import repository.NoteTypeRepository;

import search.SearchEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the note screen: a captured note kept in table {@code notes}, or, with a related case,
 * a new note that is only created on the server. {@code noteTypeName} is the text of the type
 * field and {@code noteText} the note text, as the layout binds them.
 */
public final class NoteDetailState extends SessionViewModel {
    /**
     * Which request onCredentialsRefreshed must repeat; it is null when nothing is pending.
     */
    public enum LoadState {
        LOAD_NOTE_TYPES, UPLOAD_NOTE
    }

    /**
     * True only from Factory(Application), which also sets noteId to 0.
     */
    public final boolean hasRelatedCase;
    public final int noteId;
    /**
     * Starts at 0. displayNote keeps the previous value when neither the note nor the default
     * supplies a type.
     */
    public int noteTypeId;
    public Integer defaultNoteTypeId;
    public Note note;
    public NoteType selectedNoteType;
    /**
     * Keyed by type id. displayNote looks the chosen type up here, so a type not yet loaded shows
     * no name.
     */
    public final Map<Integer, NoteType> noteTypes = new HashMap<>();

    public final ObservableField<String> noteTypeName = new ObservableField<>();
    public final ObservableField<String> noteText = new ObservableField<>();

    /**
     * Loading starts true and the upload button hidden until displayNote runs.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> uploadButtonVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> uploaded = new MutableLiveData<>();
    public final MutableLiveData<Boolean> saved = new MutableLiveData<>();
    public final MutableLiveData<String> snackbarMessage = new MutableLiveData<>();

    public LoadState loadState;
    public SearchEntity pendingEntity;

    public final NoteTypeRepository noteTypeRepository;
    public final NoteDao noteDao;

    public NoteDetailState(Application application, boolean hasRelatedCase, int noteId) {
        super(application, new NoteTypeRepository(application));
        // repositories[0] is the repository just passed to super, so this cast must follow the
        // super call.
        this.noteTypeRepository = (NoteTypeRepository) repositories[0];
        this.noteDao = AppDatabase.getInstance(application).getNotesDao();
        this.hasRelatedCase = hasRelatedCase;
        this.noteId = noteId;
    }

    /**
     * Shows the note and its type; the type is the note's own, else the default one.
     */
    public void displayNote(Note note) {
        // Precedence example: a note with type 5 gives 5; a note without a type and a default of 2
        // gives 2; with neither, noteTypeId is left unchanged.
        if (note.noteTypeId != null) {
            noteTypeId = note.noteTypeId;
        } else if (defaultNoteTypeId != null) {
            noteTypeId = defaultNoteTypeId;
        }
        // A type missing from noteTypes gives a null selectedNoteType and clears the shown name.
        selectedNoteType = noteTypes.get(noteTypeId);
        noteTypeName.set(selectedNoteType != null ? selectedNoteType.fullDisplayName : null);
        noteText.set(note.text);
        // A null or empty text hides the upload button.
        uploadButtonVisible.setValue(!TextUtils.isEmpty(note.text));
        loading.setValue(false);
    }

    /**
     * Copies the chosen type onto the loaded note only; nothing is saved here.
     */
    public void onNoteTypeChanged() {
        if (note != null) {
            note.noteTypeId = noteTypeId;
        }
    }

    /**
     * Creates the note on the server under the given case.
     */
    public void uploadTo(SearchEntity entity) {
        ApiAction action = noteTypeRepository.actions.find(ActionType.NOTE_REFERENCE);
        if (action == null) {
            // No request is made and loading is left as it is.
            snackbarMessage.setValue("Api action not found");
            return;
        }
        // Stays true until the reply arrives; CreateCallback clears it on an error or an expired
        // session.
        loading.setValue(true);
        CreateCallback callback = new CreateCallback(this, entity);
        // Uses the current noteTypeId and the text field's current value, so edits made after
        // display are included.
        EntityNoteLink link = new EntityNoteLink(new NoteDraft(noteTypeId, noteText.get()), entity);
        noteTypeRepository.service.createNote(action.getUrl("createNote"), action.getKey(), noteTypeRepository.credentials.getToken(), link)
                .enqueue(new ResponseCallback(callback, callback, 7));
    }

    @Override
    public void onCredentialsRefreshed() {
        // loadState is cleared before the request is repeated, so the same refresh does not start
        // it twice.
        if (loadState == LoadState.LOAD_NOTE_TYPES) {
            loadState = null;
            noteTypeRepository.loadNoteTypes(new NoteTypeLoadCallback(this), false);
        } else if (loadState == LoadState.UPLOAD_NOTE) {
            loadState = null;
            uploadTo(pendingEntity);
        }
    }

    public interface UploadCallback {
        NoteDetailState getState();
    }

    /**
     * Target of the note creation's reply.
     */
    public static final class CreateCallback implements UploadCallback, ErrorListener {
        /**
         * Keeps the case so the upload can be repeated after a session refresh.
         */
        public final NoteDetailState owner;
        public final SearchEntity entity;

        public CreateCallback(NoteDetailState owner, SearchEntity entity) {
            this.owner = owner;
            this.entity = entity;
        }

        @Override
        public NoteDetailState getState() {
            return owner;
        }

        public void showError(String message) {
            owner.loading.setValue(false);
            owner.snackbarMessage.setValue(message);
        }

        @Override
        public void onError(String message) {
            showError(message);
        }

        /**
         * Stores the case and the UPLOAD_NOTE step before raising sessionExpired, so that
         * onCredentialsRefreshed can call uploadTo with the same case.
         */
        @Override
        public void onSessionExpired() {
            owner.loading.setValue(false);
            owner.pendingEntity = entity;
            owner.loadState = LoadState.UPLOAD_NOTE;
            owner.sessionExpired.setValue(true);
        }
    }

    public static final class Factory extends ViewModelProvider.AndroidViewModelFactory {
        public final Application application;
        public final boolean hasRelatedCase;
        public final int noteId;

        /**
         * A view model built this way shows an existing note and has no related case.
         */
        public Factory(Application application, int noteId) {
            super(application);
            this.application = application;
            this.hasRelatedCase = false;
            this.noteId = noteId;
        }

        /**
         * A view model built this way creates a note for a related case, with noteId set to 0.
         */
        public Factory(Application application) {
            super(application);
            this.application = application;
            this.hasRelatedCase = true;
            this.noteId = 0;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Class.cast throws if a class that NoteDetailState is not assignable to is requested.
            return modelClass.cast(new NoteDetailState(application, hasRelatedCase, noteId));
        }
    }
}
