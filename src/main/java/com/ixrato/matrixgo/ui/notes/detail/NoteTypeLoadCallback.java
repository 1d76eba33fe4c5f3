/*
 * Receives the note types for the note screen's view model. It fills the view model's id-to-type
 * table and default id, then either loads the stored note or starts a new one. On session expiry
 * it records note-type loading as the step to repeat and raises the expired flag, and an error is
 * only logged.
 */
package com.ixrato.matrixgo.ui.notes.detail;

import dao.NoteDao;

import model.note.Note;

import app.notes2.NoteType;
import app.notes2.NoteTypeGroup;

import repository.NoteTypeCache;
import repository.NoteTypeCallback;

import tasks.NoteLoadTask;

import util.CalendarUtils;

import android.os.AsyncTask;
import android.util.Log;

import com.ixrato.matrixgo.db.AppDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * An {@link NoteTypeCallback} that hosts a {@link NoteDetailState} instance to be called back when
 * the note types have been loaded.
 */
public final class NoteTypeLoadCallback implements NoteTypeCallback {

    public final NoteDetailState viewModel;

    public NoteTypeLoadCallback(NoteDetailState viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSessionExpired() {
        this.viewModel.loadState = NoteDetailState.LoadState.LOAD_NOTE_TYPES;
        this.viewModel.sessionExpired.setValue(true);
    }

    @Override
    public void onError(String error) {
        Log.e("NoteDetailActivity", "Failed to load note types because ".concat(error));
    }

    @Override
    public void onNoteTypesLoaded(ArrayList<NoteTypeGroup> types, Integer defaultId) {
        // create and store a lookup table of the note types:
        for (NoteTypeGroup group : types) {
            for (NoteType type : group.noteTypes) {
                // Types are keyed by id across all groups, so a duplicate id keeps the last one
                // seen.
                this.viewModel.noteTypes.put(type.noteTypeId, type);
            }
        }

        this.viewModel.defaultNoteTypeId = defaultId;
        // A note that is already loaded is left alone, so a later load only refreshes the table.
        if (this.viewModel.note == null) {
            // load the existing note, if there is one:
            if (!this.viewModel.hasRelatedCase) {
                int noteId = this.viewModel.noteId;
                // A real id is read from the database by a background task, and this method stops
                // here.
                if (noteId != NoteDetailActivity.DEFAULT_NOTE_ID) {
                    NoteDao dao = AppDatabase.getInstance(this.viewModel.getApplication()).getNotesDao();
                    AsyncTask.execute(new NoteLoadTask(this.viewModel, dao, noteId));
                    return;
                }
            }

            // otherwise start a new note with the last selected note type:
            NoteTypeCache cache = this.viewModel.noteTypeRepository.cache;
            Integer lastSelectedId = cache.lastSelectedId;
            if (lastSelectedId == null) {
                // The cached id is used first, then the stored preference, where -1 means none.
                // For example, an empty cache with a stored 7 gives 7 and caches it, while nothing
                // stored falls back to defaultNoteTypeId.
                int storedId = cache.preferences.getInt("noteType-lastSelectedNoteTypeId", -1);
                if (storedId == -1) {
                    lastSelectedId = null;
                } else {
                    lastSelectedId = storedId;
                    cache.lastSelectedId = lastSelectedId;
                }
            }
            int noteTypeId = lastSelectedId != null ? lastSelectedId.intValue() : this.viewModel.defaultNoteTypeId;
            Calendar calendar = Calendar.getInstance();
            CalendarUtils.normalize(calendar);
            Date date = calendar.getTime();
            // The new note is created, stored on the view model and displayed in one step, dated
            // today as normalized by CalendarUtils.
            this.viewModel.displayNote(this.viewModel.note = new Note(0, noteTypeId, null, date));
        }
    }

}
