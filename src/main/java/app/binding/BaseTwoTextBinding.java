/*
 * Base for a note-draft row binding with a date view and a title view; a subclass implements the
 * two setters to store the draft and listener.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.notes.NoteActionListener;
import model.note.Note;

public abstract class BaseTwoTextBinding extends ViewDataBinding {
	public Note draft;
	public NoteActionListener listener;
	public final TextView dateText;
	public final TextView titleText;
	public BaseTwoTextBinding(DataBindingComponent bindingComponent, View root, TextView dateText, TextView titleText)
	{
		// Zero local fields means the draft is not observed, so edits to it appear only after
		// setDraft is called again.
		super(bindingComponent, root, 0 /* localFieldCount */);
		this.dateText = dateText;
		this.titleText = titleText;
	}
	
	public abstract void setDraft(Note draft);
	public abstract void setListener(NoteActionListener listener);
}
