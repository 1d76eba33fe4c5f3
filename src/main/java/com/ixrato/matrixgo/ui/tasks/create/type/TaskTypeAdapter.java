/*
 * Renders a sectioned list of task types: header rows show a group title, type rows show a type
 * name, and a row whose item is marked selected gets the highlight color given at construction.
 * The adapter starts with no data until setNewData fills it.
 */
package com.ixrato.matrixgo.ui.tasks.create.type;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrato.matrixgo.R;

import sections.TaskTypeListItem;

public class TaskTypeAdapter extends BaseSectionQuickAdapter<TaskTypeListItem, BaseViewHolder> {

    public final int highlightColor;

    public TaskTypeAdapter(int highlightColor) {
        super(R.layout.task_type_list_item, R.layout.task_type_list_section, null);
        this.highlightColor = highlightColor;
    }

    @Override public void convertHead(BaseViewHolder baseViewHolder, TaskTypeListItem taskItem) {
        baseViewHolder.setText(R.id.section_text, taskItem.header);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TaskTypeListItem taskItem) {
        baseViewHolder.setText(R.id.task_name, taskItem.t.typeName);
        // Unselected rows get a fixed fallback color. This resets a recycled row that was
        // highlighted earlier instead of leaving it with the old background.
        baseViewHolder.setBackgroundColor(R.id.task_type_view, taskItem.selected ? highlightColor : 0xFFFFFFFF);
    }
}
