/*
 * Renders the section headers and type rows of a picker, reading each row's name and selection
 * flag by casting its item according to kind.
 */
package adapters;

import android.graphics.Color;

import app.notes2.NoteType;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.ixrato.matrixgo.R;

import documents.DocumentType;

import selection.NoteTypeItem;

import typelist.DocumentTypeListItem;

/**
 * The grouped list of a type picker: kind 1 shows NoteTypeItem rows, kind 0 DocumentTypeListItem
 * rows; the selected type is highlighted.
 */
public final class SelectionAdapter extends BaseSectionQuickAdapter<SectionEntity, BaseViewHolder> {
    public final int highlightColor;
    /**
     * Any value other than 1 takes the document-type branch in convert, so every row item must
     * match this kind or the casts there throw ClassCastException.
     */
    public final int kind;

    public SelectionAdapter(int highlightColor, int kind) {
        super(R.layout.type_list_item, R.layout.type_list_header, null);
        this.highlightColor = highlightColor;
        this.kind = kind;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        helper.setText(R.id.section_text, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionEntity item) {
        String name;
        boolean selected;
        // Both the entity's payload and the entity itself are cast: the name comes from item.t,
        // the selected flag from the list item subclass.
        if (kind == 1) {
            name = ((NoteType) item.t).typeName;
            selected = ((NoteTypeItem) item).selected;
        } else {
            name = ((DocumentType) item.t).name;
            selected = ((DocumentTypeListItem) item).selected;
        }
        helper.setText(R.id.type_name, name);
        // White is set explicitly for unselected rows because views are recycled; leaving the
        // background alone would keep an earlier row's highlight.
        helper.setBackgroundColor(R.id.type_row, selected ? highlightColor : Color.WHITE);
    }
}
