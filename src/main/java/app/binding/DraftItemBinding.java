/*
 * Binds one draft row. setDraft sets bit 0x1, setListener sets 0x2 and invalidateAll sets 0x4, and
 * each schedules a rebind. executeBindings turns the draft into a short US-locale date and a
 * title, and a click on the row passes the current draft to the listener's onEdit.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickListener;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.notes.NoteActionListener;
import model.note.Note;

import java.text.DateFormat;
import java.util.Locale;
import com.ixrato.matrixgo.BR;

public final class DraftItemBinding extends BaseTwoTextBinding implements ClickListener.Listener {
	
	/**
	 * The constructor's invalidateAll replaces this all-ones start value, leaving only the
	 * full-refresh bit.
	 */
	public long mDirtyFlags = 0xffffffffffffffffL;
	public final LinearLayout rowLayout;
	public final ClickListener clickHandler;
	
	public DraftItemBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
	}
	private DraftItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// mapBindings filled three slots: slot 0 is the row, slot 1 the title and slot 2 the date
		// view.
		super(bindingComponent, root, ((TextView)(bindings[2])), ((TextView)(bindings[1])));
		this.dateText.setTag(null);
		this.rowLayout = ((LinearLayout)(bindings[0]));
		this.rowLayout.setTag(null);
		this.titleText.setTag(null);
		setRootTag(root);
		// The handler is created before invalidateAll so it is ready when the first rebind
		// attaches it to the row.
		clickHandler = new ClickListener(this);
		invalidateAll();
	}
	
	@Override
	public final boolean setVariable(int variableId, Object variable)
	{
		boolean variableSet = true;
		if (BR.draft == variableId)
		{
			setDraft((Note) variable);
		}
		else if (BR.listener == variableId)
		{
			setListener((NoteActionListener) variable);
		}
		else
		{
			variableSet = false;
		}
		return variableSet;
	}
	
	@Override
	public final void setListener(NoteActionListener listener)
	{
		this.listener = listener;
		synchronized(this)
		{
			// No view depends on the listener because onClick reads it at click time; the 0x2 bit
			// only makes hasPendingBindings report true.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.listener);
		requestRebind();
	}
	@Override
	public final void setDraft(Note draft)
	{
		this.draft = draft;
		synchronized(this)
		{
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.draft);
		requestRebind();
	}
	
	@Override
	public final void onClick()
	{
		// Both fields are read at click time, so a listener set after binding works without a
		// rebind. With no listener the click does nothing, while a null draft is still passed on.
		Note draft = this.draft;
		NoteActionListener listener = this.listener;
		if (listener != null) {
			listener.onEdit(draft);
		}
	}
	
	@Override
	public final void executeBindings()
	{
		long dirtyFlags;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		Note draft = this.draft;
		// Mask 0x5 covers a new draft (0x1) or a full refresh (0x4). For example, flags 0x2 alone
		// give 0 and leave both texts untouched.
		long draftDirty = 0x5L & dirtyFlags;
		String dateString;
		String title;
		if (draftDirty != 0L && draft != null) {
			dateString = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).format(draft.date);
			title = draft.title;
			// A draft with no title shows "(draft)", and a null draft clears both texts.
			if (title == null) {
				title = "(draft)";
			}
		}
		else {
			dateString = null;
			title = null;
		}
		if (draftDirty != 0L) {
			TextViewBindingAdapter.setText(this.dateText, dateString);
			TextViewBindingAdapter.setText(this.titleText, title);
		}
		// The listener is attached only on a full refresh, because the same handler object serves
		// every later draft.
		if ((dirtyFlags & 0x4L) != 0L) {
			this.rowLayout.setOnClickListener(clickHandler);
		}
	}
	
	@Override
	public final boolean hasPendingBindings()
	{
		synchronized(this) {
			if (mDirtyFlags == 0L) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public final void invalidateAll()
	{
		synchronized(this) {
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}
	
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		return false;
	}
}
