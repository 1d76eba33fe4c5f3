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

/**
 * Flag bits: 0x1 is dateFormat (variable id 4), 0x2 is event (variable id 1) and 0x4 is
 * invalidateAll. 0x6 means the event changed or a full invalidate; 0x7 means any change.
 */
public final class CalendarEventItemBinding extends CalendarEventBinding {
    public static final SparseIntArray viewIndexMap;
    public long dirtyFlags;

    public CalendarEventItemBinding(final DataBindingComponent dataBindingComponent, final View paramView, final AppCompatImageView appCompatImageView, final TextView textView, final TextView textView2, final TextView textView3, final TextView textView4) {
        super(dataBindingComponent, paramView, appCompatImageView, textView, textView2, textView3, textView4);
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

        final long changedFlags = dirtyFlags & 0x7L;
        int typeColor = 0;
        String mLocation = null;
        String mSubject;
        String formatStartTime;
        String formatEndTime;

        if (changedFlags != 0x0L) {
            // Color, location and subject depend only on the event, so a dateFormat-only change
            // (0x1) skips them.
            if ((dirtyFlags & 0x6L) != 0x0L) {
                Integer mParseTypeColor;
                if (event != null) {
                    mParseTypeColor = event.parseTypeColor();
                    mLocation = event.location;
                    mSubject = event.subject;
                } else {
                    mParseTypeColor = null;
                    mLocation = null;
                    mSubject = null;
                }
                // A null event, or a null parseTypeColor result, leaves the color at 0. The icon
                // tint then becomes ColorStateList.valueOf(0), which is fully transparent.
                if (mParseTypeColor != null) {
                    typeColor = mParseTypeColor;
                }
            } else {
                mLocation = null;
                mSubject = null;
            }

            // Start and end times depend on both the event and dateFormat, so any bit in 0x7
            // recomputes them.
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
            mSubject = null;
        }

        if ((dirtyFlags & 0x6L) != 0x0L) {
            ImageViewCompat.setImageTintList(this.iconView, ColorStateList.valueOf(typeColor));
            TextViewBindingAdapter.setText(this.timeView, mLocation);
            TextViewBindingAdapter.setText(this.subjectView, mSubject);
        }

        if (changedFlags != 0x0L) {
            TextViewBindingAdapter.setText(this.titleView, formatEndTime);
            TextViewBindingAdapter.setText(this.locationView, formatStartTime);
        }
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public final boolean setVariable(final int n, final Object o) {
        boolean b = true;
        if (BR.dateFormat == n) {
            this.dateFormat = (SimpleDateFormat) o;
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            this.notifyPropertyChanged(BR.dateFormat);
            this.requestRebind();
        } else if (BR.event == n) {
            this.onEventChanged((Appointment) o);
        } else {
            b = false;
        }
        return b;
    }

    public final void onEventChanged(final Appointment event) {
        // The field is assigned before 0x2 is marked, so the scheduled bind reads the new event.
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
        // 0x4 alone is enough, because both masks in executeBindings include it.
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    static {
        (viewIndexMap = new SparseIntArray()).put(R.id.divider_type_color, 6);
    }
}
