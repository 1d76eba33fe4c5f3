/*
 * Shows a SearchEntity's three display strings in the three text views of TextBindingBase. setItem
 * stores the entity, sets bit 0x1, notifies observers and requests a rebind, while invalidateAll
 * sets bit 0x4. executeBindings takes and clears the bits under the lock and, when either bit is
 * set, writes all three texts.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.DataBindingComponent;

import detail.DetailModel;

import search.SearchEntity;
import com.ixrato.matrixgo.BR;

public final class SummaryBinding extends TextBindingBase {

    public long dirtyFlags;

    public SummaryBinding(DataBindingComponent bindingComponent,
                          View root, TextView mainText,
                          TextView firstSubText, TextView secondSubText
                         ) {
        super(bindingComponent, root, mainText,
                firstSubText, secondSubText

        );
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (BR.item == variableId) {
            setItem((SearchEntity) value);
        } else if (3 == variableId) {
            detail = (DetailModel) value;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void setItem(SearchEntity entity) {

        item = entity;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);

        super.requestRebind();

    }

    @Override
    public final void executeBindings() {

        String mainDisplay;
        String firstSubDisplay;
        String secondSubDisplay;

        long flags;
        SearchEntity entity;

        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        mainDisplay = null;
        firstSubDisplay = null;
        secondSubDisplay = null;
        entity = item;

        // A null entity leaves all three strings null, which clears the views instead of keeping
        // the old text.
        if ((flags & 0x5L) != 0L && entity != null) {
            mainDisplay = entity.mainDisplay;
            firstSubDisplay = entity.firstSubDisplay;
            secondSubDisplay = entity.secondSubDisplay;

        }
        if ((flags & 0x5L) != 0L) {
            TextViewBindingAdapter.setText(mainText, mainDisplay);
            TextViewBindingAdapter.setText(firstSubText, firstSubDisplay);
            TextViewBindingAdapter.setText(secondSubText, secondSubDisplay);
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
            // This assigns instead of ORing. A pending 0x1 is dropped, but 0x4 alone rewrites the
            // same three views.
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
