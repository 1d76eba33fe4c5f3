/*
 * Forwards each new list of header and type rows from the view model to the adapter, replacing its
 * rows; a null value is skipped and the current rows stay.
 */
package com.ixrato.matrixgo.ui.calendar.create.type;

import androidx.lifecycle.Observer;

import appointmenttype.AppointmentTypeItem;

import java.util.ArrayList;

public final class AppointmentTypeListObserver implements Observer<ArrayList<AppointmentTypeItem>> {

    public final AppointmentTypeAdapter adapter;

    public AppointmentTypeListObserver(AppointmentTypeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(ArrayList<AppointmentTypeItem> items) {
        if (items != null) {
            adapter.setNewData(items);
        }
    }
}
