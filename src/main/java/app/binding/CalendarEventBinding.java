/*
 * Base binding for one calendar event row. It holds the five row views given to the constructor,
 * plus the two bound variables, a date format and an appointment, which a subclass writes when a
 * variable is set and reads when it rebinds.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.text.SimpleDateFormat;

import com.ixrato.matrixgo.api.calendar.Appointment;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CalendarEventBinding extends ViewDataBinding {
    public SimpleDateFormat dateFormat;
    public Appointment event;
    public final AppCompatImageView iconView;
    public final TextView startTimeView;
    public final TextView subjectView;
    public final TextView locationView;
    public final TextView endTimeView;


    public CalendarEventBinding(final DataBindingComponent dataBindingComponent, final View root, final AppCompatImageView iconView, final TextView endTimeView, final TextView locationView, final TextView startTimeView, final TextView subjectView) {
        // The 0 passed on is the number of observable fields this binding watches, so the views
        // change only through explicit variable setters and full invalidation.
        super(dataBindingComponent, root, 0);
        this.iconView = iconView;
        this.endTimeView = endTimeView;
        this.locationView = locationView;
        this.startTimeView = startTimeView;
        this.subjectView = subjectView;
    }
}
