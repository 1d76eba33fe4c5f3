/*
 * Binds the appointment-type list layout, which has no binding expressions: setVariable accepts
 * the view model, but it feeds no view. The binding keeps a single dirty bit, set by invalidateAll
 * and cleared by executeBindings, so hasPendingBindings reports true from invalidateAll until the
 * next executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

import com.ixrato.matrixgo.ui.calendar.create.type.AppointmentTypeViewModel;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.BR;

public final class CalendarTypeListBinding extends RecyclerBinding
{
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static
    {
        // The list sits at slot 1.
        VIEW_ID_MAP.put(R.id.appointment_type_list, 1);
    }

    // bitflags
    public long dirtyFlags;

    /**
     * The list view comes in already found, and the parent registers no observed fields.
     */
    public CalendarTypeListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull RecyclerView recyclerView)
    {
        super(bindingComponent, root, recyclerView);
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)
    {
        // Any other variable id returns false, telling the caller this layout does not declare it.
        if (BR.viewModel == variableId) {
            // the variable is accepted but not bound to any view in this layout
            AppointmentTypeViewModel viewModel = (AppointmentTypeViewModel) variable;
            return true;
        }
        return false;
    }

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
        // Bit 2 is the only flag used, and it just marks a rebind as pending.
        synchronized (this) { this.dirtyFlags = 2L; }
        requestRebind();
    }

}
