/*
 * Binds a FileUploadViewModel's observable fields to the upload form views and writes text edits
 * back into the model. setViewModel and the onChange handlers OR bits into dirtyFlags and request
 * a rebind. executeBindings takes and clears those bits under the lock, re-registers the
 * observables whose bits are set, and then writes only the views tied to them. Title and body go
 * both ways: caseInput and descriptionInput get their watchers on a full rebind (0x40).
 * Description, progress and max progress go one way, into typeInput and progressBar.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.ixrato.matrixgo.BR;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.documents.upload.FileUploadViewModel;

public final class DocumentUploadBindingImpl extends DocumentUploadBinding {
   /**
    * Maps layout ids to slots 5 to 15 of the bindings array that mapBindings fills. The
    * constructor reads the views from those slots.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Pushes caseInput edits into viewModel.title; with no view model or a null title field the
    * text is dropped.
    */
   public final InverseBindingListener titleWatcher = new InverseBindingListener() {
      @Override
      public final void onChange() {
         String text = TextViewBindingAdapter.getTextString(DocumentUploadBindingImpl.this.caseInput);
         FileUploadViewModel viewModel = DocumentUploadBindingImpl.this.viewModel;
         if (viewModel != null) {
            ObservableField<String> title = viewModel.title;
            if (title != null) {
               title.set(text);
            }
         }
      }
   };
   /**
    * Same as titleWatcher, for descriptionInput and viewModel.body.
    */
   public final InverseBindingListener bodyWatcher = new InverseBindingListener() {
      @Override
      public final void onChange() {
         String text = TextViewBindingAdapter.getTextString(DocumentUploadBindingImpl.this.descriptionInput);
         FileUploadViewModel viewModel = DocumentUploadBindingImpl.this.viewModel;
         if (viewModel != null) {
            ObservableField<String> body = viewModel.body;
            if (body != null) {
               body.set(text);
            }
         }
      }
   };
   // Dirty bits: 0x1 body, 0x2 description, 0x4 progress, 0x8 max progress,
   // 0x10 title, 0x20 view model, 0x40 full rebind.
   public long dirtyFlags = -1L;
   /**
    * Kept here rather than in the base class; it is read from slot 1 and shows the body text.
    */
   public final TextInputEditText descriptionInput;

   static {
      sViewsWithIds.put(R.id.toolbar, 5);
      sViewsWithIds.put(R.id.upload_case_layout, 6);
      sViewsWithIds.put(R.id.upload_type_layout, 7);
      sViewsWithIds.put(R.id.upload_description_layout, 8);
      sViewsWithIds.put(R.id.file_name, 9);
      sViewsWithIds.put(R.id.form_layout, 10);
      sViewsWithIds.put(R.id.upload_container, 11);
      sViewsWithIds.put(R.id.progress_hint, 12);
      sViewsWithIds.put(R.id.loading_indicator, 13);
      sViewsWithIds.put(R.id.done_button, 14);
      sViewsWithIds.put(R.id.fab, 15);
   }

   public DocumentUploadBindingImpl(DataBindingComponent component, View root) {
      // 16 is the array size, so slots 0 to 15 are covered.
      this(component, root, mapBindings(component, root, 16, null, sViewsWithIds));
   }

   private DocumentUploadBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
      super(
         component,
         root,
         (TextInputEditText) bindings[3],
         (Button) bindings[14],
         (FloatingActionButton) bindings[15],
         (TextView) bindings[9],
         (CircularProgressIndicator) bindings[13],
         (TextView) bindings[12],
         (TextInputLayout) bindings[6],
         (TextInputLayout) bindings[7],
         (TextInputLayout) bindings[8],
         (Toolbar) bindings[5],
         (TextInputEditText) bindings[2],
         (RelativeLayout) bindings[11],
         (LinearProgressIndicator) bindings[4]
      );
      // Clears the tags on the views that have binding expressions, which are in slots 0 to 4.
      this.caseInput.setTag(null);
      ((CoordinatorLayout) bindings[0]).setTag(null);
      this.descriptionInput = (TextInputEditText) bindings[1];
      this.descriptionInput.setTag(null);
      this.typeInput.setTag(null);
      this.progressBar.setTag(null);
      // invalidateAll runs last, after every view is set, so the first pass sees 0x40. It replaces the
      // initial -1; since 0x40 is in every mask, every field is still bound.
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public final boolean setVariable(int variableId, Object value) {
      boolean handled;
      // Only BR.viewModel is accepted; any other id returns false. A value of another type throws
      // ClassCastException.
      if (BR.viewModel == variableId) {
         this.setViewModel((FileUploadViewModel) value);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public final void setViewModel(FileUploadViewModel viewModel) {
      // The field is set before the bit so the rebind reads the new model. 0x20 is in every field
      // mask (0x61 to 0x70), so all five observables are re-read and re-registered against it.
      this.viewModel = viewModel;
      synchronized (this) {
         this.dirtyFlags |= 0x20L;
      }
      this.notifyPropertyChanged(BR.viewModel);
      this.requestRebind();
   }

   /**
    * Field id 0 means the whole ObservableField changed; it sets bit 0x4, and any other id is
    * ignored with false.
    */
   public final boolean onChangeViewModelProgress(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 4L;
            return true;
         }
      }
      return false;
   }

   /**
    * Sets bit 0x2 on field id 0, which re-reads description into typeInput.
    */
   public final boolean onChangeViewModelDescription(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }

   /**
    * Sets bit 0x8 on field id 0, which re-applies the progress bar maximum.
    */
   public final boolean onChangeViewModelMaxProgress(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 8L;
            return true;
         }
      }
      return false;
   }

   /**
    * Sets bit 0x1 on field id 0, which re-reads body into descriptionInput.
    */
   public final boolean onChangeViewModelBody(int fieldId) {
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
         // Bits are copied and cleared inside the lock, so a change that arrives mid-pass sets new
         // bits for the next pass instead of being lost.
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      // With a null view model every field stays null or 0, so the views are cleared and each slot
      // is registered with null.
      FileUploadViewModel viewModel = this.viewModel;
      String title = null;
      String body = null;
      String description = null;
      // Progress and max stay 0 when the field or its Integer is null, which keeps unboxing from
      // failing.
      int progress = 0;
      int maxProgress = 0;
      // 0x7f covers all seven bits.
      if ((dirty & 0x7fL) != 0L) {
         // 0x61 is body 0x1, view model 0x20 and full rebind 0x40. A lone progress change (0x4)
         // fails this test, so body is neither re-read nor rewritten.
         if ((dirty & 0x61L) != 0L) {
            ObservableField<String> bodyField = viewModel != null ? viewModel.body : null;
            // Slot numbers 0 to 4 must match the cases in onFieldChange; otherwise a change would
            // set the wrong bit.
            this.updateRegistration(0, bodyField);
            if (bodyField != null) {
               body = (String) bodyField.get();
            }
         }
         if ((dirty & 0x62L) != 0L) {
            ObservableField<String> descriptionField = viewModel != null ? viewModel.description : null;
            this.updateRegistration(1, descriptionField);
            if (descriptionField != null) {
               description = (String) descriptionField.get();
            }
         }
         if ((dirty & 0x64L) != 0L) {
            ObservableField<Integer> progressField = viewModel != null ? viewModel.progress : null;
            this.updateRegistration(2, progressField);
            Integer value = progressField != null ? (Integer) progressField.get() : null;
            if (value != null) {
               progress = value;
            }
         }
         if ((dirty & 0x68L) != 0L) {
            ObservableField<Integer> maxProgressField = viewModel != null ? viewModel.maxProgress : null;
            this.updateRegistration(3, maxProgressField);
            Integer value = maxProgressField != null ? (Integer) maxProgressField.get() : null;
            if (value != null) {
               maxProgress = value;
            }
         }
         if ((dirty & 0x70L) != 0L) {
            ObservableField<String> titleField = viewModel != null ? viewModel.title : null;
            this.updateRegistration(4, titleField);
            if (titleField != null) {
               title = (String) titleField.get();
            }
         }
      }
      if ((dirty & 0x70L) != 0L) {
         TextViewBindingAdapter.setText(this.caseInput, title);
      }
      // Watchers are attached only on a full rebind, not on each text change.
      if ((dirty & 0x40L) != 0L) {
         TextViewBindingAdapter.setTextWatcher(this.caseInput, null, null, null, this.titleWatcher);
         TextViewBindingAdapter.setTextWatcher(this.descriptionInput, null, null, null, this.bodyWatcher);
      }
      if ((dirty & 0x61L) != 0L) {
         TextViewBindingAdapter.setText(this.descriptionInput, body);
      }
      if ((dirty & 0x62L) != 0L) {
         TextViewBindingAdapter.setText(this.typeInput, description);
      }
      if ((dirty & 0x68L) != 0L) {
         // Max is set before progress. On a full rebind with max 100 and progress 50, setting
         // progress first would clamp 50 against the old maximum of 0.
         this.progressBar.setMax(maxProgress);
      }
      if ((dirty & 0x64L) != 0L) {
         this.progressBar.setProgress(progress);
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         // True while any bit waits for executeBindings().
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         // Assigns rather than ORs; the other bits are not needed, since 0x40 is in every mask.
         this.dirtyFlags = 64L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Case numbers are the slots registered in executeBindings: 0 body, 1 description, 2 progress, 3 max
      // progress, 4 title.
      switch (localFieldId) {
         case 0: {
            return this.onChangeViewModelBody(fieldId);
         }
         case 1: {
            return this.onChangeViewModelDescription(fieldId);
         }
         case 2: {
            return this.onChangeViewModelProgress(fieldId);
         }
         case 3: {
            return this.onChangeViewModelMaxProgress(fieldId);
         }
         case 4: {
            // Title is handled inline; field id 0 sets bit 0x10, which rewrites caseInput.
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 0x10L;
               }
               return true;
            }
            return false;
         }
         default:
            // Unknown slots report no change.
            return false;
      }
   }
}
