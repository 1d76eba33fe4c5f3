/*
 * Base class for the task detail layout. It holds the list, the floating button and the toolbar,
 * plus three bindable variables: presenter, date format and picker state. Subclasses supply the
 * three setters. It reserves no observable slots.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;

import app.state.EmptyState;
import model.task.TaskDetail;

public abstract class TaskDetailBindingBase extends ViewDataBinding {
   public final FloatingActionButton floatingButton;
   /**
    * These three variable fields start null until their setters are called.
    */
   public EmptyState mPresenter;
   public SimpleDateFormat mDateFormat;
   public final RecyclerView recyclerView;
   public final Toolbar toolbar;
   public TaskDetail mPickerState;

   public TaskDetailBindingBase(DataBindingComponent component, View root, RecyclerView recyclerView, FloatingActionButton floatingButton, Toolbar toolbar) {
      // 0 observable slots: no ObservableField can be registered through this base.
      super(component, root, 0);
      this.recyclerView = recyclerView;
      this.floatingButton = floatingButton;
      this.toolbar = toolbar;
   }

   public abstract void setDateFormat(SimpleDateFormat dateFormat);

   public abstract void setPresenter(EmptyState presenter);

   public abstract void setPickerState(TaskDetail pickerState);
}
