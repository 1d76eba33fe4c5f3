/*
 * Renders a sectioned list of appointment types: header rows show a group name, and the other rows
 * show the wrapped type's name, highlighted when selected.
 */
package com.ixrato.matrixgo.ui.calendar.create.type;

import android.graphics.Color;

import appointmenttype.AppointmentTypeItem;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrato.matrixgo.R;

public class AppointmentTypeAdapter extends BaseSectionQuickAdapter<AppointmentTypeItem, BaseViewHolder> {

    public final int selectedBackgroundColor;

    public AppointmentTypeAdapter(int selectedBackgroundColor) {
        // Starts with no rows until setNewData supplies them.
        super(R.layout.item_calendar_resource, R.layout.item_calendar_resource_header, null);
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    @Override
    public final void convertHead(BaseViewHolder helper, AppointmentTypeItem item) {
        helper.setText(R.id.calendar_resource_header, item.header);
    }

    @Override
    public final void convert(BaseViewHolder helper, AppointmentTypeItem item) {

        // Unselected rows are reset to white so a recycled view drops an old highlight.
        helper.setText(R.id.calendar_resource_name, item.t.typeName)
                .setBackgroundColor(R.id.selected_item, item.selected ?
                        selectedBackgroundColor : Color.WHITE);
    }
}
