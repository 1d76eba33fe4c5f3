/*
 * Binds a Document and a SimpleDateFormat to three text views inherited from TextFieldsBinding.
 * Each setter stores its value, sets a dirty bit, notifies observers and requests a rebind.
 * executeBindings then takes and clears the bits under the lock and writes only the views whose
 * inputs changed.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.DataBindingComponent;

import document.Document;

import java.text.SimpleDateFormat;
import com.ixrato.matrixgo.BR;

public final class DetailBinding extends TextFieldsBinding {

    /**
     * Bit 0x1 marks a new date format, 0x2 a new record and 0x4 a full rebind. Every read and
     * write happens under the instance lock.
     */
    public long dirtyFlags;

    public DetailBinding(DataBindingComponent bindingComponent, View root,
                         TextView dateView, TextView nameView,
                         TextView typeView) {
        super(bindingComponent, root, dateView, nameView, typeView);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (BR.documentDateFormat == variableId) {
            // A value of another type makes this cast throw ClassCastException; null is accepted
            // and stored.
            SimpleDateFormat dateFormat = (SimpleDateFormat) value;
            this.dateFormat = dateFormat;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            this.notifyPropertyChanged(BR.documentDateFormat);
            super.requestRebind();
        } else if (BR.record == variableId) {
            setRecord((Document) value);
        } else {
            return false;
        }
        return true;
    }

    public final void setRecord(Document record) {

        this.item = record;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.record);

        super.requestRebind();

    }

    @Override
    public final void executeBindings() {
        long flags;
        SimpleDateFormat dateFormat;
        Document item;

        String title = null;
        String subtitle = null;
        String type = null;

        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        dateFormat = (SimpleDateFormat) this.dateFormat;
        item = (Document) this.item;

        if ((0x7L & flags) != 0L) {
            if (item != null) {
                // A null creationDate gives an empty title. Otherwise dateFormat must be non-null
                // when bindings run, or format throws NullPointerException. A null record leaves
                // the title null, which clears the view.
                title = item.creationDate == null ? "" : dateFormat.format(item.creationDate);
            }
            // Name and type are refreshed only for a new record or a full rebind, so a date format
            // change alone rewrites just the title.
            if (item != null && (0x6L & flags) != 0L) {
                subtitle = item.name;
                type = item.typeName;
            }
        }
        if ((0x7L & flags) != 0L) {
            TextViewBindingAdapter.setText(titleView, title);
            if ((0x6L & flags) != 0L) {
                TextViewBindingAdapter.setText(subtitleView, subtitle);
                TextViewBindingAdapter.setText(iconGlyphView, type);
            }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {

            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, but 0x4 alone passes both the 0x7 and 0x6 checks, so
            // all three views are rewritten.
            dirtyFlags = 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int index, Object object, int localFieldId) {
        // No observable fields are registered, so there is nothing to react to here.
        return false;
    }
}
