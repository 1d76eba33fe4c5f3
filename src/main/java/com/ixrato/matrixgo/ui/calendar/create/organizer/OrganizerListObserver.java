/*
 * Pushes each new organizer list from the view model into the adapter, replacing its rows; a null
 * value is ignored, so the current rows stay.
 */
package com.ixrato.matrixgo.ui.calendar.create.organizer;

import androidx.lifecycle.Observer;

import organizer.OrganizerItem;

import java.util.ArrayList;

public final class OrganizerListObserver implements Observer<ArrayList<OrganizerItem>> {

    public final OrganizerAdapter adapter;

    public OrganizerListObserver(OrganizerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(ArrayList<OrganizerItem> items) {
        if (items != null) {
            adapter.setNewData(items);
        }
    }
}
