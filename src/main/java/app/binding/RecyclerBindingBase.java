package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBindingBase extends X.o_2 {
   public final RecyclerView recyclerView;

   public RecyclerBindingBase(X.f_2 component, View root, RecyclerView recyclerView) {
      // Passes 0 where NoteDetailBindingBase passes 2.
      super(component, root, 0);
      this.recyclerView = recyclerView;
   }
}
