package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixrato.matrixgo.api.calendar.AppointmentDetail;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.state.AppointmentDetailState;

import java.text.SimpleDateFormat;

/**
 * Holds the header, event list, add button, empty view and toolbar. Subclasses bind calendarEvent,
 * dateFormat and calendarHandler through the three abstract setters, and there are no observable
 * fields to track.
 */
public abstract class BaseCalendarBinding extends ViewDataBinding {
	public AppointmentDetail calendarEvent;
	public SimpleDateFormat dateFormat;
	public AppointmentDetailState calendarHandler;
	public final TextView organizerValue;
	public final RecyclerView eventList;
	public final FloatingActionButton loadingView;
	public final TextView attendeesLabel;
	public final Toolbar toolbar;
	public BaseCalendarBinding(DataBindingComponent bindingComponent, View root, TextView headerView, RecyclerView eventList, FloatingActionButton addButton, TextView emptyView, Toolbar toolbar)
	{
		super(bindingComponent, root, 0 /* localFieldCount */);
		this.organizerValue = headerView;
		this.eventList = eventList;
		this.loadingView = addButton;
		this.attendeesLabel = emptyView;
		this.toolbar = toolbar;
	}
	
	public abstract void setDateFormat(SimpleDateFormat SimpleDateFormat);
	public abstract void setHandler(AppointmentDetailState AppointmentDetailState);
	public abstract void setEvent(AppointmentDetail AppointmentDetail);
}
