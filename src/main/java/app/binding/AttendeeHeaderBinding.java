/*
 * Declares the abstract binding for a layout with a list, a title text and a toolbar, whose only
 * variable is a nullable selection view model. Subclasses pass in the views already found, and
 * they are kept in final fields.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrato.matrixgo.ui.calendar.create.attendee.SelectionViewModel;

public abstract class AttendeeHeaderBinding extends ViewDataBinding
{
    // views
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final Toolbar toolbar;

    // variables
    @Nullable
    public SelectionViewModel viewModel;

    public AttendeeHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull RecyclerView recyclerView, @NonNull TextView titleView, @NonNull Toolbar toolbar)
    {
        // The 1 reserves one observed-field slot, which AttendeeToolbarBinding fills with the
        // title LiveData.
        super(bindingComponent, root, 1);
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable SelectionViewModel viewModel);

}
