/*
 * Base for an appointment-detail binding. A concrete subclass inflates the layout and passes in
 * the five views, then implements the three setters to store the appointment, date format and
 * presenter and schedule a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixrato.matrixgo.api.calendar.AppointmentDetail;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.state.EmptyState;

import java.text.SimpleDateFormat;

/**
 * Holds the organizer, related list, edit button, attendees and toolbar. Subclasses bind appointment,
 * dateFormat and presenter through the three abstract setters, and there are no observable
 * fields to track.
 */
public abstract class BaseCalendarBinding extends ViewDataBinding {
	/**
	 * Left public and non-final so that a subclass setter can store the new value before it asks
	 * for a rebind; this class never reads them itself.
	 */
	public AppointmentDetail appointment;
	public SimpleDateFormat dateFormat;
	public EmptyState presenter;
	/**
	 * The view references are fixed once by the subclass constructor and stay the same for the
	 * binding's lifetime.
	 */
	public final TextView organizerValue;
	public final RecyclerView relatedList;
	public final FloatingActionButton editButton;
	public final TextView attendeesValue;
	public final Toolbar toolbar;
	public BaseCalendarBinding(DataBindingComponent bindingComponent, View root, TextView organizerValue, RecyclerView relatedList, FloatingActionButton editButton, TextView attendeesValue, Toolbar toolbar)
	{
		super(bindingComponent, root, 0 /* localFieldCount */);
		this.organizerValue = organizerValue;
		this.relatedList = relatedList;
		this.editButton = editButton;
		this.attendeesValue = attendeesValue;
		this.toolbar = toolbar;
	}
	
	public abstract void setDateFormat(SimpleDateFormat dateFormat);
	public abstract void setPresenter(EmptyState presenter);
	public abstract void setAppointment(AppointmentDetail appointment);
}
