package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

import adapters.TextBindingAdapters;
import com.ixrato.matrixgo.ui.notes.detail.NoteDetailState;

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
   public final X.h titleWatcher = new X.h() {
      @Override
      public final void a() {
         String text = Y.d_2.a(NoteDetailBinding.this.titleInput);
         NoteDetailState noteDetail = NoteDetailBinding.this.noteDetail;
         if (noteDetail != null) {
            X.k_2<String> title = noteDetail.title;
            if (title != null) {
               title.h(text);
            }
         }
      }
   };
   public final X.h bodyWatcher = new X.h() {
      @Override
      public final void a() {
         String text = Y.d_2.a(NoteDetailBinding.this.bodyInput);
         NoteDetailState noteDetail = NoteDetailBinding.this.noteDetail;
         if (noteDetail != null) {
            X.k_2<String> body = noteDetail.body;
            if (body != null) {
               body.h(text);
            }
         }
      }
   };
   // Dirty bits: 0x1 body, 0x2 title, 0x4 note detail, 0x8 full rebind.
   public long dirtyFlags = -1L;

   static {
      sViewsWithIds.put(2131296340, 3);
      sViewsWithIds.put(2131296427, 4);
      sViewsWithIds.put(2131296626, 5);
      sViewsWithIds.put(2131296542, 6);
      sViewsWithIds.put(2131296661, 7);
      sViewsWithIds.put(2131296472, 8);
   }

   public NoteDetailBinding(X.f_2 component, View root) {
      // 9 is one more than the highest slot cast below, 8.
      this(component, root, X.o_2.u(component, root, 9, null, sViewsWithIds));
   }

   private NoteDetailBinding(X.f_2 component, View root, Object[] bindings) {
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
      AppBarLayout appBarLayout = (AppBarLayout) bindings[3];
      CircularProgressIndicator progressIndicator = (CircularProgressIndicator) bindings[7];
      ((CoordinatorLayout) bindings[0]).setTag(null);
      this.titleInput.setTag(null);
      this.bodyInput.setTag(null);
      this.A(root);
      // r() sets 0x8 last, after the views are tagged, so the first pass clears the title
      // background and attaches the watchers.
      this.r();
   }

   @Override
   public final boolean B(int variableId, Object value) {
      boolean handled;
      if (15 == variableId) {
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
      this.f(15);
      this.x();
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
   public final void h() {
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
            X.k_2<String> bodyField = noteDetail != null ? noteDetail.body : null;
            this.D(0, bodyField);
            if (bodyField != null) {
               body = (String) bodyField.j;
            }
         }
         if ((dirty & 0xeL) != 0L) {
            X.k_2<String> titleField = noteDetail != null ? noteDetail.title : null;
            this.D(1, titleField);
            if (titleField != null) {
               title = (String) titleField.j;
            }
         }
      }
      if ((dirty & 8L) != 0L) {
         // The background is removed only on a full rebind, not on each title change.
         this.titleInput.setBackground(null);
         Y.d_2.c(this.titleInput, this.titleWatcher);
         Y.d_2.c(this.bodyInput, this.bodyWatcher);
      }
      if ((dirty & 0xeL) != 0L) {
         Y.d_2.b(this.titleInput, title);
      }
      if ((dirty & 0xdL) != 0L) {
         TextBindingAdapters.bindText(this.bodyInput, body);
      }
   }

   @Override
   public final boolean q() {
      synchronized (this) {
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public final void r() {
      synchronized (this) {
         this.dirtyFlags = 8L;
      }
      this.x();
   }

   @Override
   public final boolean v(int localFieldId, int fieldId, Object object) {
      // Slot 0 is body and slot 1 is title, as passed to D in h(); only field id 0 marks a change.
      if (localFieldId == 0) {
         X.k_2 field = (X.k_2) object;
         return this.onChangeNoteDetailBody(fieldId);
      }
      if (localFieldId == 1) {
         X.k_2 field = (X.k_2) object;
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
