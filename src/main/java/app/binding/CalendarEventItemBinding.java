/*
 * Fills a calendar event row from an Appointment and a SimpleDateFormat. setVariable and setEvent
 * store a variable, set a dirty bit and request a rebind. executeBindings later takes and clears
 * those bits under the lock and rewrites only the views the bits cover. Bit 0x1 is the date
 * format, 0x2 is the event and 0x4 is the full refresh from invalidateAll.
 */
package app.binding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.text.SimpleDateFormat;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.api.calendar.Appointment;
import androidx.databinding.DataBindingComponent;
import androidx.core.widget.ImageViewCompat;
import com.ixrato.matrixgo.BR;

public final class CalendarEventItemBinding extends CalendarEventBinding {
    public static final SparseIntArray viewIndexMap;
    /**
     * Pending change bits, read and written only under the instance lock; zero means the views
     * already match the variables.
     */
    public long dirtyFlags;

    public CalendarEventItemBinding(final DataBindingComponent bindingComponent, final View root, final AppCompatImageView iconView, final TextView endTimeView, final TextView locationView, final TextView startTimeView, final TextView subjectView) {
        super(bindingComponent, root, iconView, endTimeView, locationView, startTimeView, subjectView);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Date Format of event
        final SimpleDateFormat dateFormat = this.dateFormat;

        // The appointment/event object
        final Appointment event = this.event;

        // Any of the three bits means the times must be formatted again, because both the format
        // and the event feed them.
        final long changedFlags = dirtyFlags & 0x7L;
        int typeColor = 0;
        String location = null;
        String subject;
        String formatStartTime;
        String formatEndTime;

        if (changedFlags != 0x0L) {
            // Subject, location and icon tint depend on the event alone, so a date format change
            // (0x1) skips them, while 0x2 and the 0x4 from invalidateAll include them.
            if ((dirtyFlags & 0x6L) != 0x0L) {
                Integer parsedTypeColor;
                if (event != null) {
                    parsedTypeColor = event.parseTypeColor();
                    location = event.location;
                    subject = event.subject;
                } else {
                    parsedTypeColor = null;
                    location = null;
                    subject = null;
                }
                // A null colour, from a null event or from parseTypeColor, leaves typeColor at 0,
                // and ColorStateList.valueOf(0) is fully transparent.
                if (parsedTypeColor != null) {
                    typeColor = parsedTypeColor;
                }
            } else {
                location = null;
                subject = null;
            }

            if (event != null) {
                formatEndTime = event.formatEndTime(dateFormat);
                formatStartTime = event.formatStartTime(dateFormat);
            } else {
                formatEndTime = null;
                formatStartTime = null;
            }
        } else {
            formatEndTime = null;
            formatStartTime = null;
            subject = null;
        }

        // Example: after only the date format is set, dirtyFlags is 0x1, so this block is skipped
        // and only the two time views below are rewritten.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            ImageViewCompat.setImageTintList(this.iconView, ColorStateList.valueOf(typeColor));
            TextViewBindingAdapter.setText(this.locationView, location);
            TextViewBindingAdapter.setText(this.subjectView, subject);
        }

        if (changedFlags != 0x0L) {
            TextViewBindingAdapter.setText(this.endTimeView, formatEndTime);
            TextViewBindingAdapter.setText(this.startTimeView, formatStartTime);
        }
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are registered, so no field change ever needs handling here.
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        boolean handled = true;
        if (BR.dateFormat == variableId) {
            this.dateFormat = (SimpleDateFormat) variable;
            synchronized (this) {
                // Only bit 0x1 is set, so the next rebind reformats the start and end times and
                // leaves subject, location and tint untouched.
                this.dirtyFlags |= 0x1L;
            }
            this.notifyPropertyChanged(BR.dateFormat);
            this.requestRebind();
        } else if (BR.event == variableId) {
            this.setEvent((Appointment) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Passing null is allowed: the next rebind then clears the subject, location and both time
     * texts, and tints the icon with colour 0.
     */
    public final void setEvent(final Appointment event) {
        this.event = event;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.event);
        this.requestRebind();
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
            // Bit 0x4 falls inside both masks used by executeBindings (0x7 and 0x6), so a full
            // invalidation rewrites every view.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    static {
        (viewIndexMap = new SparseIntArray()).put(R.id.divider_type_color, 6);
    }
}
