/*
 * Binds one task row. The handler branch of setVariable sets bit 0x1, setDateFormat sets 0x2,
 * setTask sets 0x4 and invalidateAll sets 0x8. executeBindings derives the icon glyph and font,
 * name strike-through, visibilities, due-date highlight and row background from the task, formats
 * the due date, and applies only what the dirty bits call for. A click on the row hands the
 * current task to the handler's onTaskClick.
 */
package app.binding;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickListener;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import util.CalendarUtils;

import app.task.TaskHandler;
import model.task.Task;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.ixrato.matrixgo.BR;

public final class TaskItemBinding extends BaseSixTextBinding implements ClickListener.Listener {
	
	public long mDirtyFlags = 0xffffffffffffffffL;
	public final ConstraintLayout rowLayout;
	public final ClickListener clickHandler;
	
	public TaskItemBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
	}
	private TaskItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// mapBindings filled seven slots: 0 is the row, 1 the icon, 2 priority, 3 name, 4
		// description, 5 due date and 6 related entity.
		super(bindingComponent, root, ((TextView)(bindings[2])), ((TextView)(bindings[6])), ((TextView)(bindings[4])), ((TextView)(bindings[5])), ((TextView)(bindings[3])), ((TextView)(bindings[1])));
		this.priorityView.setTag(null);
		this.rowLayout = ((ConstraintLayout)(bindings[0]));
		this.rowLayout.setTag(null);
		this.relatedEntityView.setTag(null);
		this.descriptionView.setTag(null);
		this.dueDateView.setTag(null);
		this.nameView.setTag(null);
		this.iconView.setTag(null);
		setRootTag(root);
		clickHandler = new ClickListener(this);
		invalidateAll();
	}
	
	@Override
	public final boolean setVariable(int variableId, Object variable)
	{
		boolean variableSet = true;
		if (BR.task == variableId)
		{
			setTask((Task) variable);
		}
		else if (BR.taskHandler == variableId)
		{
			// The handler is stored inline with bit 0x1; no view reads it, because onClick looks
			// it up when the row is tapped.
			this.taskHandler = (TaskHandler) variable;
			synchronized(this)
			{
				mDirtyFlags |= 0x1L;
			}
			notifyPropertyChanged(BR.taskHandler);
			requestRebind();
		}
		else if (BR.taskDateFormat == variableId)
		{
			setDateFormat((SimpleDateFormat) variable);
		}
		else
		{
			variableSet = false;
		}
		return variableSet;
	}
	
	public final void setDateFormat(SimpleDateFormat dateFormat)
	{
		this.dateFormat = dateFormat;
		synchronized(this)
		{
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.taskDateFormat);
		requestRebind();
	}
	public final void setTask(Task task)
	{
		this.task = task;
		synchronized(this)
		{
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(BR.task);
		requestRebind();
	}
	
	@Override
	public final void onClick()
	{
		// A null handler makes the click do nothing, while a null task is still passed on.
		TaskHandler taskHandler = this.taskHandler;
		Task task = this.task;
		if (taskHandler != null) {
			taskHandler.onTaskClick(task);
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
		DateFormat dateFormat = this.dateFormat;
		Task task = this.task;
		// Mask 0xe covers a new date format (0x2), a new task (0x4) or a full refresh (0x8). The
		// narrower 0xc, used for everything except the due-date text, leaves out the date format.
		long taskOrFormatDirty = 0xeL & dirtyFlags;
		String icon;
		String name;
		boolean isComplete;
		String description;
		int dueDateColor;
		int backgroundColor;
		int dueDateVisibility;
		int priorityVisibility;
		String dueDateText;
		String fontName;
		String relatedEntityDisplay;
		if (taskOrFormatDirty != 0L) {
			// For example, flags 0x2 alone pass 0xe but not 0xc, so only the due-date text is
			// rebuilt and the task-derived defaults in the else branch are never applied.
			if ((dirtyFlags & 0xcL) != 0L && task != null) {
				isComplete = task.isComplete;
				relatedEntityDisplay = task.relatedEntityDisplay;
				// Checklist items take the first glyph, service tasks the second and all other
				// tasks the third; the font chosen below follows the same checklist test.
				icon = task.isChecklistItem ? "\uf04d" : task.isService ? "\ue925" : "\ue924";
				name = task.name;
				String priority = task.priority;
				dueDateVisibility = View.INVISIBLE;
				// The comparison is exact and case-sensitive, so only the string "High" shows the
				// priority marker. Null or any other value hides it with INVISIBLE, which keeps
				// its space.
				if (priority == null || !priority.equals("High")) {
					priorityVisibility = View.INVISIBLE;
				}
				else {
					priorityVisibility = View.VISIBLE;
				}
				if (task.dueDate == null) {
					// Color.argb(0, 0, 0, 0) is fully transparent, so the due date gets no
					// highlight.
					dueDateColor = Color.argb(0, 0, 0, 0);
				}
				else {
					// today is the current moment passed through CalendarUtils.resetTime; a due
					// date at or before that instant, on a task that is not complete, turns red.
					Calendar today = Calendar.getInstance();
					CalendarUtils.resetTime(today);
					// Open tasks whose due date is reached are highlighted in red
					if (!today.getTime().before(task.dueDate) && !task.isComplete) {
						dueDateColor = Color.RED;
					}
					else {
						dueDateColor = Color.argb(0, 0, 0, 0);
					}
				}
				if (task.isChecklistItem) {
					fontName = "fontawesome";
				}
				else {
					fontName = "icomoon";
				}
				description = task.description;
				if (task.dueDate != null) {
					dueDateVisibility = View.VISIBLE;
				}
				// Read tasks get a #D0D0D0 background and unread ones #FFFFFF.
				backgroundColor = Color.parseColor(task.isRead ? "#D0D0D0" : "#FFFFFF");
			}
			else {
				priorityVisibility = 0;
				dueDateColor = 0;
				description = null;
				fontName = null;
				backgroundColor = 0;
				relatedEntityDisplay = null;
				icon = null;
				name = null;
				dueDateVisibility = 0;
				isComplete = false;
			}
			if (task != null) {
				Date dueDate = task.dueDate;
				// A task without a due date shows empty text, and a null task yields null text.
				dueDateText = dueDate == null ? "" : dateFormat.format(dueDate);
			}
			else {
				dueDateText = null;
			}
		}
		else {
			fontName = null;
			dueDateText = null;
			backgroundColor = 0;
			dueDateColor = 0;
			description = null;
			dueDateVisibility = 0;
			relatedEntityDisplay = null;
			priorityVisibility = 0;
			icon = null;
			name = null;
			isComplete = false;
		}
		// Bit 0x2 alone never reaches these views, so a new date format leaves the rest of the row
		// as it was.
		if ((0xcL & dirtyFlags) != 0L) {
			this.priorityView.setVisibility(priorityVisibility);
			this.rowLayout.setBackground(new ColorDrawable(backgroundColor));
			TextViewBindingAdapter.setText(this.relatedEntityView, relatedEntityDisplay);
			TextViewBindingAdapter.setText(this.descriptionView, description);
			this.dueDateView.setBackground(new ColorDrawable(dueDateColor));
			this.dueDateView.setVisibility(dueDateVisibility);
			TextViewBindingAdapter.setText(this.nameView, name);
			TextView nameView = this.nameView;
			// The strike-through flag is added to or removed from the existing paint flags, so any
			// other flags on the name view survive.
			if (isComplete) {
				nameView.setPaintFlags(nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			else {
				nameView.setPaintFlags(nameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}
			TextViewBindingAdapter.setText(this.iconView, icon);
			TextView iconView = this.iconView;
			// Loads fonts/fontawesome.ttf for checklist items and fonts/icomoon.ttf otherwise from
			// the app's assets, on every rebind that passes 0xc.
			iconView.setTypeface(Typeface.createFromAsset(iconView.getContext().getAssets(), "fonts/" + fontName + ".ttf"));
		}
		if ((dirtyFlags & 0x8L) != 0L) {
			// The listener is attached only on a full refresh, because the handler object reads
			// the current task and handler at click time.
			this.rowLayout.setOnClickListener(clickHandler);
		}
		if (taskOrFormatDirty != 0L) {
			TextViewBindingAdapter.setText(this.dueDateView, dueDateText);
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
			// Only 0x8 is set; since masks 0xe, 0xc and 0x8 all include it, this one bit forces a
			// full pass.
			mDirtyFlags = 0x8L;
		}
		requestRebind();
	}
	
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		return false;
	}
}
