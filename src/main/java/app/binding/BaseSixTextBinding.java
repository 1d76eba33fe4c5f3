/*
 * Base for a task row binding that keeps six text views, plus the task, its date format and its
 * click handler, for a subclass to read when it rebinds.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.text.SimpleDateFormat;

import app.task.TaskHandler;
import model.task.Task;

/**
 * No abstract setters are declared here, so code that holds only this type sets values through
 * setVariable or through the subclass.
 */
public abstract class BaseSixTextBinding extends ViewDataBinding {
	public SimpleDateFormat dateFormat;
	public Task task;
	public TaskHandler taskHandler;
	public final TextView priorityView;
	public final TextView relatedEntityView;
	public final TextView descriptionView;
	public final TextView dueDateView;
	public final TextView nameView;
	public final TextView iconView;
	public BaseSixTextBinding(DataBindingComponent bindingComponent, View root, TextView priorityView, TextView relatedEntityView, TextView descriptionView, TextView dueDateView, TextView nameView, TextView iconView)
	{
		super(bindingComponent, root, 0 /* localFieldCount */);
		this.priorityView = priorityView;
		this.relatedEntityView = relatedEntityView;
		this.descriptionView = descriptionView;
		this.dueDateView = dueDateView;
		this.nameView = nameView;
		this.iconView = iconView;
	}
}
