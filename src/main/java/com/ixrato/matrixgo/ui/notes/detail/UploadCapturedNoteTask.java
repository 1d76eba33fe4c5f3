package com.ixrato.matrixgo.ui.notes.detail;

import app.bridge.MultiCallback;

/**
 * A {@link Runnable} implementation that finishes the work on a
 * {@link NoteDetailState} after its captured note was uploaded.
 */
public final class UploadCapturedNoteTask implements Runnable {

    public final NoteDetailState.UploadCallback holder;

    public UploadCapturedNoteTask(NoteDetailState.UploadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // log an event:
        MultiCallback.analytics.logEvent("upload_captured_note", null);

        NoteDetailState vm = this.holder.getState();
        // The note is removed and cleared before uploaded is set, so the finishing screen's
        // onPause finds no note to save.
        vm.noteDao.deleteNote(vm.note);
        vm.note = null;

        // flag the view that we uploaded a note:
        vm.uploaded.postValue(true);
    }

}
