/*
 * Binds a list-and-button layout whose view model is accepted but drives no view, so the binding
 * keeps only a dirty flag for the data binding lifecycle. invalidateAll marks it dirty and asks
 * for a rebind. executeBindings just clears the flag, after which hasPendingBindings reports
 * false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.databinding.DataBindingComponent;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.calendar.create.attendee.AttendeeViewModel;
import com.ixrato.matrixgo.BR;

public final class AttendeeListBinding extends RecyclerFabBinding
{
    /**
     * Maps each view id to a slot index: the list to 1 and the add button to 2. The constructor
     * here takes its views directly instead.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static
    {
        VIEW_ID_MAP.put(R.id.list, 1);
        VIEW_ID_MAP.put(R.id.buttonAddAttendee, 2);
    }

    // bitflags
    public long dirtyFlags;

    public AttendeeListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull RecyclerView recyclerView, @NonNull FloatingActionButton button)
    {
        super(bindingComponent, root, recyclerView, button);
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)
    {
        if (BR.viewModel == variableId) {
            // the variable is accepted but not bound to any view in this layout
            AttendeeViewModel viewModel = (AttendeeViewModel) variable;
            return true;
        }
        return false;
    }

    /**
     * With no observed fields, no change can mark this binding dirty, so false is returned and no
     * rebind follows.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId)
    {

        return false;
    }

    @Override
    public final void executeBindings()
    {
        synchronized (this) { dirtyFlags = 0L; }
    }

@Override public final boolean hasPendingBindings(){	synchronized(this){if(dirtyFlags!=0L)return true;}return false;}

    @Override
    public final void invalidateAll()
    {
        synchronized (this) { this.dirtyFlags = 2L; }
        requestRebind();
    }

}
