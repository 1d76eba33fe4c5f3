/*
 * Item click handler of the note type picker; it ends the picker activity with the tapped type as
 * its result.
 */
package selection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrato.matrixgo.ui.notes.type.NoteTypeSelectionActivity;

/**
 * A tapped note type is returned to the caller under "selectedNoteType"; headers do nothing.
 */
public final class NoteTypeClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final NoteTypeSelectionActivity activity;

    public NoteTypeClickListener(NoteTypeSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        NoteTypeItem item = (NoteTypeItem) adapter.getItem(position);
        // A missing item and header rows, which carry no note type, leave the picker open.
        if (item == null || item.isHeader) {
            return;
        }
        // The result is set before finish so the caller receives RESULT_OK with the extra.
        activity.finishWithToken(Activity.RESULT_OK, new Intent().putExtra("selectedNoteType", item.t));
        activity.finish();
    }
}
