/*
 * Binds a NoteDetailState's noteTypeName and noteText to noteTypeInput and noteTextInput in both
 * directions. setNoteDetail and onFieldChange set bits in dirtyFlags and request a rebind.
 * executeBindings takes the bits, re-registers observable slot 0 (noteTypeName, bit 0x1) and slot
 * 1 (noteText, bit 0x2), and writes the matching inputs. The two watchers and the cleared
 * background are applied only on a full rebind (0x8).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.ixrato.matrixgo.ui.notes.detail.NoteDetailState;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.BR;

public final class NoteDetailBinding extends NoteDetailBindingBase {
   /**
    * Maps layout ids to slots 3 to 8 of the bindings array read by the constructor.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Writes noteTextInput edits into noteDetail.noteText; dropped when the state or its noteText field
    * is null.
    */
   public final InverseBindingListener noteTextWatcher = new InverseBindingListener() {
      @Override
      public final void onChange() {
         String text = TextViewBindingAdapter.getTextString(NoteDetailBinding.this.noteTextInput);
         NoteDetailState noteDetail = NoteDetailBinding.this.noteDetail;
         if (noteDetail != null) {
            ObservableField<String> noteText = noteDetail.noteText;
            if (noteText != null) {
               noteText.set(text);
            }
         }
      }
   };
   /**
    * Writes noteTypeInput edits into noteDetail.noteTypeName; the text is dropped when the state
    * or that field is null.
    */
   public final InverseBindingListener noteTypeWatcher = new InverseBindingListener() {
      @Override
      public final void onChange() {
         String text = TextViewBindingAdapter.getTextString(NoteDetailBinding.this.noteTypeInput);
         NoteDetailState noteDetail = NoteDetailBinding.this.noteDetail;
         if (noteDetail != null) {
            ObservableField<String> noteTypeName = noteDetail.noteTypeName;
            if (noteTypeName != null) {
               noteTypeName.set(text);
            }
         }
      }
   };
   // Dirty bits: 0x1 body, 0x2 title, 0x4 note detail, 0x8 full rebind.
   public long dirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.app_bar, 3);
      sViewsWithIds.put(R.id.detail_toolbar, 4);
      sViewsWithIds.put(R.id.nested_scroll_view, 5);
      sViewsWithIds.put(R.id.loading_layout, 6);
      sViewsWithIds.put(R.id.progress_indicator, 7);
      sViewsWithIds.put(R.id.fab, 8);
   }

   public NoteDetailBinding(DataBindingComponent component, View root) {
      // 9 is the array size, covering slots 0 to 8.
      this(component, root, mapBindings(component, root, 9, null, sViewsWithIds));
   }

   private NoteDetailBinding(DataBindingComponent component, View root, Object[] bindings) {
      super(
         component,
         root,
         (Toolbar) bindings[4],
         (FloatingActionButton) bindings[8],
         (RelativeLayout) bindings[6],
         (EditText) bindings[2],
         (NestedScrollView) bindings[5],
         (TextInputEditText) bindings[1]
      );
      ((CoordinatorLayout) bindings[0]).setTag(null);
      // Clears the tags on the two bound inputs.
      this.noteTextInput.setTag(null);
      this.noteTypeInput.setTag(null);
      this.setRootTag(root);
      // invalidateAll() sets 0x8 last, after the views are tagged, so the first pass clears the
      // note text background and attaches the watchers.
      this.invalidateAll();
   }

   @Override
   public final boolean setVariable(int variableId, Object value) {
      boolean handled;
      // The BR.viewModel id is routed to setNoteDetail; other ids return false.
      if (BR.viewModel == variableId) {
         this.setNoteDetail((NoteDetailState) value);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public final void setNoteDetail(NoteDetailState noteDetail) {
      // 0x4 is in both 0xd and 0xe, so a new state re-reads and re-registers both fields.
      this.noteDetail = noteDetail;
      synchronized (this) {
         this.dirtyFlags |= 4L;
      }
      this.notifyPropertyChanged(BR.viewModel);
      this.requestRebind();
   }

   /**
    * Sets bit 0x1 on field id 0, which rewrites noteTypeInput.
    */
   public final boolean onChangeNoteDetailNoteTypeName(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }

   @Override
   public final void executeBindings() {
      long dirty;
      synchronized (this) {
         // Copied and cleared under the lock, so changes made during the pass are kept for the
         // next one.
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      // A null state leaves both strings null, which empties both inputs and unregisters both
      // slots.
      NoteDetailState noteDetail = this.noteDetail;
      String noteTypeName = null;
      String noteText = null;
      if ((dirty & 0xfL) != 0L) {
         // 0xd = note type name 0x1 | state 0x4 | full rebind 0x8; 0xe below swaps in note text 0x2.
         if ((dirty & 0xdL) != 0L) {
            ObservableField<String> noteTypeNameField = noteDetail != null ? noteDetail.noteTypeName : null;
            // Slot 0 must match the noteTypeName branch in onFieldChange.
            this.updateRegistration(0, noteTypeNameField);
            if (noteTypeNameField != null) {
               noteTypeName = noteTypeNameField.get();
            }
         }
         if ((dirty & 0xeL) != 0L) {
            ObservableField<String> noteTextField = noteDetail != null ? noteDetail.noteText : null;
            this.updateRegistration(1, noteTextField);
            if (noteTextField != null) {
               noteText = noteTextField.get();
            }
         }
      }
      if ((dirty & 8L) != 0L) {
         // The background is removed only on a full rebind, not on each note text change.
         this.noteTextInput.setBackground(null);
         TextViewBindingAdapter.setTextWatcher(this.noteTextInput, null, null, null, this.noteTextWatcher);
         TextViewBindingAdapter.setTextWatcher(this.noteTypeInput, null, null, null, this.noteTypeWatcher);
      }
      // Note text goes to noteTextInput when its bit, the state bit or the full-rebind bit is set.
      if ((dirty & 0xeL) != 0L) {
         TextViewBindingAdapter.setText(this.noteTextInput, noteText);
      }
      if ((dirty & 0xdL) != 0L) {
         TextViewBindingAdapter.setText(this.noteTypeInput, noteTypeName);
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
         // Assigns 0x8 alone; that bit is in both 0xd and 0xe, so everything is still rebound.
         this.dirtyFlags = 8L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Slot 0 is noteTypeName and slot 1 is noteText, as passed to updateRegistration in
      // executeBindings(); only field id 0 marks a change.
      if (localFieldId == 0) {
         return this.onChangeNoteDetailNoteTypeName(fieldId);
      }
      if (localFieldId == 1) {
         boolean changed = false;
         if (fieldId == 0) {
            synchronized (this) {
               // Bit 0x2 rewrites noteTextInput on the next pass.
               this.dirtyFlags |= 2L;
               changed = true;
            }
         }
         return changed;
      }
      return false;
   }
}
