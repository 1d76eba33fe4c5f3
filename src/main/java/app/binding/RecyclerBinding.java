/*
 * Provides an abstract binding base for layouts whose only bound view is a RecyclerView, with no
 * observed fields: the 0 passed to the parent leaves updateLiveDataRegistration no slots to use.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerBinding extends ViewDataBinding
{
    // views
    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull RecyclerView recyclerView)
    {
        super(bindingComponent, root, 0);
        this.recyclerView = recyclerView;
    }
}
