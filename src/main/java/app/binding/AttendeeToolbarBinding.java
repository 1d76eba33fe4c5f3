/*
 * Binds a toolbar layout's title text to the selection view model's title LiveData. Setting the
 * model or invalidating raises a dirty bit and requests a rebind, and a title change arrives
 * through onFieldChange on local slot 0. executeBindings then copies and clears the flags under
 * the lock, re-registers the observer against the current model, and writes the text and
 * visibility.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.calendar.create.attendee.SelectionViewModel;
import com.ixrato.matrixgo.BR;

public final class AttendeeToolbarBinding extends AttendeeHeaderBinding
{
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static
    {
        VIEW_ID_MAP.put(R.id.toolbar, 2);
        VIEW_ID_MAP.put(R.id.list, 3);
    }

    // bitflags
    public long dirtyFlags;

    public AttendeeToolbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull RecyclerView recyclerView, @NonNull TextView titleView, @NonNull Toolbar toolbar)
    {
        super(bindingComponent, root, recyclerView, titleView, toolbar);
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)
    {
        if (BR.viewModel == variableId) {
            setViewModel((SelectionViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(@Nullable SelectionViewModel presenter)
    {
        this.viewModel = presenter;

        synchronized(this)
        {
            // Bit 2 means the model changed, bit 1 a title update and bit 4 a full invalidation.
            // Mask 7 in executeBindings covers all three.
            this.dirtyFlags |= 2L;
        }

        notifyPropertyChanged(BR.viewModel);

        requestRebind();
    }

    private final boolean onChangeTitle(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 1L; return true; }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId)
    {
        // Slot 0 is the title LiveData registered in executeBindings, and returning true lets the
        // base class schedule a rebind.
        if (localFieldId != 0) return false;

        return onChangeTitle(fieldId);
    }

    @Override
    public final void executeBindings()
    {
        String title            = null;
        int titleViewVISIBLE    = 0;
        long dirtyFlags         = 0L;

        synchronized(this)
        {
            // Copying and clearing in one locked block means a change flagged while the views are
            // updated sets a fresh bit and is kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        SelectionViewModel viewModel = this.viewModel;

        if (0 != (dirtyFlags & 7L))
        {
            androidx.lifecycle.LiveData<String> titleData = viewModel != null ? viewModel.title : null;
            // This runs even with a null source, so a replaced or removed model stops feeding slot
            // 0.
            updateLiveDataRegistration(0, titleData);
            if (titleData != null) {
                title = titleData.getValue();
            }

            boolean hasTitle = title != null;
            // These bits go only into the local copy, and the checks below test mask 7 alone.
            dirtyFlags |= hasTitle ? 16L : 8L;
            if (!hasTitle) {
                // Otherwise titleViewVISIBLE stays 0, which is View.VISIBLE. A title of "Team" is
                // shown, while a null title hides the view and sets null text.
                titleViewVISIBLE = View.GONE;
            }
        }

        if (0 != (dirtyFlags & 7L))       // titleView
            this.titleView.setVisibility(titleViewVISIBLE);

        if (0 != (dirtyFlags & 7L))        // titleView
            TextViewBindingAdapter.setText(this.titleView, title);
    }

@Override public final boolean hasPendingBindings(){	synchronized(this){if(dirtyFlags!=0L)return true;}return false;}

    @Override
    public final void invalidateAll()
    {
        synchronized (this) { this.dirtyFlags = 4L; }

        requestRebind();
    }

}
