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

/**
 * Same scheme as the upload form with four bits. 0x4 (new state) and 0x8 (full rebind) are in both
 * field masks.
 */
public final class NoteDetailBinding extends NoteDetailBindingBase {
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Writes titleInput edits into noteDetail.title; dropped when the state or its title field is
    * null.
    */
   public final InverseBindingListener titleWatcher = new InverseBindingListener() {
      @Override
      public final void onChange() {
         String text = TextViewBindingAdapter.getTextString(NoteDetailBinding.this.titleInput);
         NoteDetailState noteDetail = NoteDetailBinding.this.noteDetail;
         if (noteDetail != null) {
            ObservableField<String> title = noteDetail.title;
            if (title != null) {
               title.set(text);
            }
         }
      }
   };
   public final InverseBindingListener bodyWatcher = new InverseBindingListener() {
      @Override
      public final void onChange() {
         String text = TextViewBindingAdapter.getTextString(NoteDetailBinding.this.bodyInput);
         NoteDetailState noteDetail = NoteDetailBinding.this.noteDetail;
         if (noteDetail != null) {
            ObservableField<String> body = noteDetail.body;
            if (body != null) {
               body.set(text);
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
      // 9 is one more than the highest slot cast below, 8.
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
      this.titleInput.setTag(null);
      this.bodyInput.setTag(null);
      this.setRootTag(root);
      // invalidateAll() sets 0x8 last, after the views are tagged, so the first pass clears the title
      // background and attaches the watchers.
      this.invalidateAll();
   }

   @Override
   public final boolean setVariable(int variableId, Object value) {
      boolean handled;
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
      this.noteDetail = noteDetail;
      synchronized (this) {
         // 0x4 re-reads both fields, so a null state clears the title and body.
         this.dirtyFlags |= 4L;
      }
      this.notifyPropertyChanged(BR.viewModel);
      this.requestRebind();
   }

   public final boolean onChangeNoteDetailBody(int fieldId) {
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
         // Read and clear under the lock so bits set during the pass survive for the next one.
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      NoteDetailState noteDetail = this.noteDetail;
      String body = null;
      String title = null;
      if ((dirty & 0xfL) != 0L) {
         // 0xd = body 0x1 | state 0x4 | full rebind 0x8; 0xe below swaps in title 0x2.
         if ((dirty & 0xdL) != 0L) {
            ObservableField<String> bodyField = noteDetail != null ? noteDetail.body : null;
            this.updateRegistration(0, bodyField);
            if (bodyField != null) {
               body = (String) bodyField.get();
            }
         }
         if ((dirty & 0xeL) != 0L) {
            ObservableField<String> titleField = noteDetail != null ? noteDetail.title : null;
            this.updateRegistration(1, titleField);
            if (titleField != null) {
               title = (String) titleField.get();
            }
         }
      }
      if ((dirty & 8L) != 0L) {
         // The background is removed only on a full rebind, not on each title change.
         this.titleInput.setBackground(null);
         TextViewBindingAdapter.setTextWatcher(this.titleInput, null, null, null, this.titleWatcher);
         TextViewBindingAdapter.setTextWatcher(this.bodyInput, null, null, null, this.bodyWatcher);
      }
      if ((dirty & 0xeL) != 0L) {
         TextViewBindingAdapter.setText(this.titleInput, title);
      }
      if ((dirty & 0xdL) != 0L) {
         TextViewBindingAdapter.setText(this.bodyInput, body);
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
         this.dirtyFlags = 8L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Slot 0 is body and slot 1 is title, as registered in executeBindings; only field id 0 marks a change.
      if (localFieldId == 0) {
         return this.onChangeNoteDetailBody(fieldId);
      }
      if (localFieldId == 1) {
         boolean changed = false;
         if (fieldId == 0) {
            synchronized (this) {
               this.dirtyFlags |= 2L;
               changed = true;
            }
         }
         return changed;
      }
      return false;
   }
}
