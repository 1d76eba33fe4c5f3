/*
 * Shows or hides the note screen's floating action button as the upload-button value changes, and
 * ignores null values.
 */
package com.ixrato.matrixgo.ui.notes.detail;

import androidx.lifecycle.Observer;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.binding.NoteDetailBindingBase;

public final class FabVisibilityObserver implements Observer {

    public final NoteDetailBindingBase binding;

    public FabVisibilityObserver(NoteDetailBindingBase binding) {
        this.binding = binding;
    }

    @Override
    public void onChanged(Object o) {
        Boolean uploadButtonVisible = (Boolean)o;
        if (uploadButtonVisible != null) {
            FloatingActionButton fab = this.binding.floatingButton;
            // show and hide animate the button instead of setting its visibility directly.
            if (uploadButtonVisible) {
                fab.show();
            } else {
                fab.hide();
            }
        }
    }

}
