package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import com.ixrato.matrixgo.ui.notes.detail.NoteDetailState;

/**
 * The views are fixed at construction; noteDetail is replaced through setNoteDetail.
 */
public abstract class NoteDetailBindingBase extends ViewDataBinding {
   public final FloatingActionButton floatingButton;
   public final RelativeLayout contentLayout;
   public NoteDetailState noteDetail;
   public final NestedScrollView scrollView;
   public final TextInputEditText bodyInput;
   public final EditText titleInput;
   public final Toolbar toolbar;

   public NoteDetailBindingBase(DataBindingComponent component, View root, Toolbar toolbar, FloatingActionButton floatingButton, RelativeLayout contentLayout, EditText titleInput, NestedScrollView scrollView, TextInputEditText bodyInput) {
      // 2 matches the two slots, 0 body and 1 title, that NoteDetailBinding passes to D.
      super(component, root, 2);
      this.toolbar = toolbar;
      this.floatingButton = floatingButton;
      this.contentLayout = contentLayout;
      this.titleInput = titleInput;
      this.scrollView = scrollView;
      this.bodyInput = bodyInput;
   }

   public abstract void setNoteDetail(NoteDetailState noteDetail);
}
