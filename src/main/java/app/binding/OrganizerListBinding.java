/*
 * Binding for a layout that holds only a RecyclerView, passed straight to the constructor instead
 * of being located through mapBindings. The dirty-flag cycle still runs: invalidateAll sets a bit
 * and requests a rebind, and executeBindings just clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrato.matrixgo.ui.calendar.create.organizer.OrganizerViewModel;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.BR;

/**
 * Holds only the list. Nothing is observed: onFieldChange always returns false, a bind just clears the
 * bits.
 */
public final class OrganizerListBinding extends RecyclerBindingBase {
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Starts at 0, unlike the -1 of the other bindings, so nothing is pending until invalidateAll
    * runs.
    */
   public long dirtyFlags;

   static {
      sViewsWithIds.put(R.id.organizer_list, 1);
   }

   public OrganizerListBinding(DataBindingComponent component, View root, RecyclerView recyclerView) {
      // No invalidateAll here, so no pass is requested at construction.
      super(component, root, recyclerView);
   }

   @Override
   public final void executeBindings() {
      synchronized (this) {
         // No view is written; the pass only marks the binding as clean.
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
         // dirtyFlags starts at 0, so hasPendingBindings() stays false until this sets bit 2.
         this.dirtyFlags = 2L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public final boolean setVariable(int variableId, Object value) {
      boolean handled;
      // Accepts BR.viewModel with true, though no field stores it; a value of another type throws
      // ClassCastException.
      if (BR.viewModel == variableId) {
         OrganizerViewModel viewModel = (OrganizerViewModel) value;
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
