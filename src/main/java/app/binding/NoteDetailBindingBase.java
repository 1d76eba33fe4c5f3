/*
 * Holds the note detail layout's view references, which the subclass constructor passes in,
 * together with the current NoteDetailState. It also declares the setter that NoteDetailBinding
 * implements. The base constructor reserves two observable slots for the fields that subclass
 * watches.
 */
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

public abstract class NoteDetailBindingBase extends ViewDataBinding {
   public final FloatingActionButton floatingButton;
   public final RelativeLayout loadingLayout;
   /**
    * Set by setNoteDetail and read by executeBindings and both watchers; it may be null.
    */
   public NoteDetailState noteDetail;
   public final NestedScrollView scrollView;
   public final TextInputEditText noteTypeInput;
   public final EditText noteTextInput;
   public final Toolbar toolbar;

   /**
    * Parameter order differs from field order; NoteDetailBinding passes bindings slots 4, 8, 6, 2,
    * 5 and 1 in this order.
    */
   public NoteDetailBindingBase(DataBindingComponent component, View root, Toolbar toolbar, FloatingActionButton floatingButton, RelativeLayout loadingLayout, EditText noteTextInput, NestedScrollView scrollView, TextInputEditText noteTypeInput) {
      // 2 matches the two slots, 0 noteTypeName and 1 noteText, that NoteDetailBinding passes to
      // updateRegistration.
      super(component, root, 2);
      this.toolbar = toolbar;
      this.floatingButton = floatingButton;
      this.loadingLayout = loadingLayout;
      this.noteTextInput = noteTextInput;
      this.scrollView = scrollView;
      this.noteTypeInput = noteTypeInput;
   }

   /**
    * In NoteDetailBinding this stores the state, marks bit 0x4 and requests a rebind.
    */
   public abstract void setNoteDetail(NoteDetailState noteDetail);
}
