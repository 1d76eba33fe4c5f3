/*
 * Hands each list emitted by LiveData to the attachment adapter.
 */
package app.ui.casedetails;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import app.attachment.AttachmentAdapter;

public final class EntityListObserver implements Observer {
    /**
     * Type 0 and every other value run identical code, casting the value to ArrayList and passing
     * it to setItems.
     */
    public final int type;
    public final AttachmentAdapter adapter;

    public EntityListObserver(AttachmentAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object o) {
        switch (type) {
            case 0: {
                // A List that is not an ArrayList throws ClassCastException here, while null
                // passes the cast and reaches setItems.
                ArrayList items = (ArrayList) o;
                adapter.setItems(items);
                return;
            }
            default: {
                ArrayList items = (ArrayList) o;
                adapter.setItems(items);
                return;
            }
        }
    }
}
