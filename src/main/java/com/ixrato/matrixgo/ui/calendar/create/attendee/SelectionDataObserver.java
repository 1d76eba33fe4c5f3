package com.ixrato.matrixgo.ui.calendar.create.attendee;

import model.Attendee;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class SelectionDataObserver implements Observer<ArrayList<Attendee>> {
    private final AttendeeAdapter adapter;

    public SelectionDataObserver(AttendeeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(ArrayList<Attendee> items) {
        // Ignores null. Any non-null list, including an empty one, becomes the adapter's data.
        if (items != null)
            adapter.setNewData(items);
    }
}
