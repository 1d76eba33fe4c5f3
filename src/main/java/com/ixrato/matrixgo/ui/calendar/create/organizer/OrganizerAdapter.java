/*
 * Binds each organizer entry to one list row: the display name, plus a suffix and the
 * constructor's text color when recommended, and the constructor's background color when selected.
 */
package com.ixrato.matrixgo.ui.calendar.create.organizer;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrato.matrixgo.R;

import organizer.OrganizerItem;

public class OrganizerAdapter extends BaseQuickAdapter<OrganizerItem, BaseViewHolder> {

    public final int selectedBackgroundColor;
    public final int recommendedTextColor;

    public OrganizerAdapter(int selectedBackgroundColor, int recommendedTextColor) {
        super(R.layout.item_calendar_resource, null);
        this.selectedBackgroundColor = selectedBackgroundColor;
        this.recommendedTextColor = recommendedTextColor;
    }

    @Override
    public final void convert(BaseViewHolder helper, OrganizerItem item) {
        // A recommended entry named N shows as N (Recommended); all others show the bare name.
        String text = item.recommended ? item.user.informalDisplayName + " (Recommended)"
                : item.user.informalDisplayName;

        // Each branch sets a value, so a recycled row never keeps the previous entry's colors.
        helper.setText(R.id.calendar_resource_name, text)
                .setBackgroundColor(R.id.selected_item, item.selected ? selectedBackgroundColor : Color.WHITE)
                .setTextColor(R.id.calendar_resource_name, item.recommended ? recommendedTextColor : Color.BLACK);
    }
}
