/*
 * Binding for the task type list layout. It exposes the RecyclerView from its base class and binds
 * no values into views, so a rebind only clears the pending bits.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.tasks.create.type.TaskTypeViewModel;
import androidx.databinding.DataBindingComponent;
import com.ixrato.matrixgo.BR;

public final class TaskTypeListBinding extends RecyclerViewBinding {
    public static final SparseIntArray viewIndexMap;
    public long dirtyFlags;

    public TaskTypeListBinding(final DataBindingComponent dataBindingComponent, final View root, final RecyclerView taskTypeList) {
        super(dataBindingComponent, root, taskTypeList);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view takes a bound value, so clearing the bits is the whole rebind and
            // hasPendingBindings then returns false.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 makes hasPendingBindings return true until the next executeBindings clears
            // it.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        boolean handled;
        // BR.viewModel is reported as handled, so setting that variable counts as accepted; any
        // other variable id returns false.
        if (BR.viewModel == variableId) {
            final TaskTypeViewModel viewModel = (TaskTypeViewModel) variable;
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    static {
        (viewIndexMap = new SparseIntArray()).put(R.id.task_type_list, 1);
    }
}
