/*
 * Base class for bindings that expose just a RecyclerView and observe no fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBindingBase extends ViewDataBinding {
   public final RecyclerView recyclerView;

   public RecyclerBindingBase(DataBindingComponent component, View root, RecyclerView recyclerView) {
      // 0 observable slots, so updateRegistration has no slot to use.
      super(component, root, 0);
      this.recyclerView = recyclerView;
   }
}
