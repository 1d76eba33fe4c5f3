package com.ixrato.matrixgo.ui.calendar.create.attendee;

import model.Attendee;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrato.matrixgo.R;

/**
 * Shared by the attendee list and the selection screen. Each row shows the attendee's informal
 * name and type.
 */
public class AttendeeAdapter extends BaseItemDraggableAdapter<Attendee, BaseViewHolder> {
    public AttendeeAdapter() {
        // Starts with no rows. The observers fill it later through setNewData.
        super(R.layout.list_item_attendee, null);
    }

    @Override
    public final void convert(BaseViewHolder helper, Attendee item) {
        helper.setText(R.id.name, item.informalDisplayName)
        .setText(R.id.role, item.type);
    }
}
