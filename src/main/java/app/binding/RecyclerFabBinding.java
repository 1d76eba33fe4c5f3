/*
 * Provides an abstract binding base for layouts with a RecyclerView and a floating action button,
 * holding both views in final fields. It passes 0 observed-field slots, so subclasses such as
 * AttendeeListBinding have no LiveData slots to register.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerFabBinding extends ViewDataBinding
{
    // views
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FloatingActionButton floatingButton;

    public RecyclerFabBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull RecyclerView recyclerView, @NonNull FloatingActionButton button)
    {
        super(bindingComponent, root, 0);
        this.recyclerView = recyclerView;
        this.floatingButton = button;
    }
}
