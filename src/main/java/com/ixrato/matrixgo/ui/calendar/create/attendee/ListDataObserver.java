package com.ixrato.matrixgo.ui.calendar.create.attendee;

import model.Attendee;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class ListDataObserver implements Observer<ArrayList<Attendee>> {
    private final AttendeeAdapter adapter;

    public ListDataObserver(AttendeeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(ArrayList<Attendee> items) {
        if (items != null)
            adapter.setNewData(items);
    }
}
