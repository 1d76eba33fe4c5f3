/*
 * Base binding for a layout whose only bound view is a RecyclerView, given to the constructor and
 * exposed as taskTypeList.
 */
package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerViewBinding extends ViewDataBinding {
    public final RecyclerView taskTypeList;

    public RecyclerViewBinding(final DataBindingComponent dataBindingComponent, final View root, final RecyclerView taskTypeList) {
        super(dataBindingComponent, root, 0);
        this.taskTypeList = taskTypeList;
    }
}
