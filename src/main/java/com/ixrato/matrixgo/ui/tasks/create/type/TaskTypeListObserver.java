/*
 * Feeds each new list of task type rows from LiveData into the adapter, replacing its data, and
 * ignores a null emission so the current rows stay.
 */
package com.ixrato.matrixgo.ui.tasks.create.type;

import androidx.lifecycle.Observer;

import sections.TaskTypeListItem;

import java.util.ArrayList;

public final class TaskTypeListObserver implements Observer<ArrayList<TaskTypeListItem>> {
    public final TaskTypeAdapter adapter;

    public TaskTypeListObserver(TaskTypeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(ArrayList<TaskTypeListItem> values) {
        if (values != null) {
            adapter.setNewData(values);
        }
    }
}
