/*
 * Binds an appointment's details, a date format and an empty-state presenter to a calendar detail
 * screen and an included empty_table layout. Each setter stores its value, sets a bit in
 * dirtyFlags (1 appointment, 2 presenter, 4 date format, 8 full refresh) and requests a rebind.
 * executeBindings later takes and clears those bits under the object's lock and updates only the
 * views whose inputs changed. The constructor wires the views found by mapBindings and ends with
 * invalidateAll, so the first pass writes every view. The included binding is kept in step through
 * invalidateAll, setLifecycleOwner, hasPendingBindings and the closing executeBindingsOn call.
 */
package app.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixrato.matrixgo.api.calendar.AppointmentDetail;
import com.ixrato.matrixgo.api.calendar.AppointmentDetail.Attendee;
import com.ixrato.matrixgo.api.calendar.AppointmentType;

import app.state.EmptyState;
import search.SearchEntity;
import app.user.UserSummary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.BR;

public final class AppointmentDetailBinding extends BaseCalendarBinding {
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 with all bits set, so every mask tests non-zero until the constructor's
     * invalidateAll replaces it with 8.
     */
    public long dirtyFlags = -1L;
    public final TextView descriptionTitle;
    public final TextView descriptionValue;
    public final View relatedDivider;
    public final TextView relatedLabel;
    public final TextView subjectValue;
    public final TextView typeValue;
    public final TextView locationValue;
    public final TextView startValue;
    public final TextView endValue;
    public final TextView attendeesTitle;
    public final ProgressBindingBase emptyTable;
    public final LinearLayout detailsLayout;
    public final View descriptionDivider;

    static {
        // The empty_table layout is included at binding index 16
        String[] layouts = new String[]{"empty_table"};
        int[] indexes = new int[]{16};
        int[] layoutIds = new int[]{R.layout.empty_table};
        // The include table and mapBindings both use 20 slots: 0 to 15 hold the views read in the
        // constructor, 16 the include and 17 to 19 the views found by id.
        sIncludes = new IncludedLayouts(20);
        sIncludes.layouts[0] = layouts;
        sIncludes.indexes[0] = indexes;
        sIncludes.layoutIds[0] = layoutIds;
        // Views located by resource id rather than by tag, each mapped to its slot in the bindings
        // array; slot 18 is mapped but kept in no field here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.nested_scroll_view, 18);
        sViewsWithIds.put(R.id.fab, 19);
    }

    public AppointmentDetailBinding(DataBindingComponent component, View root) {
        // Builds the 20-slot view array from the root and hands it to the private constructor.
        this(component, root, mapBindings(component, root, 20, sIncludes, sViewsWithIds));
    }

    private AppointmentDetailBinding(DataBindingComponent component, View root, Object[] objects) {
        // Slots 9, 15, 19, 7 and 17 go to the base class, which declares attendeesValue,
        // relatedList and organizerValue used below.
        super(component, root, (TextView)objects[9], (RecyclerView)objects[15], (FloatingActionButton)objects[19], (TextView)objects[7], (Toolbar)objects[17]);
        this.attendeesValue.setTag(null);
        this.relatedList.setTag(null);
        ((CoordinatorLayout)objects[0]).setTag(null);
        this.emptyTable = (ProgressBindingBase)objects[16];
        // Registering the include as a contained binding lets the base class treat emptyTable as a
        // child of this binding.
        this.setContainedBinding(this.emptyTable);
        this.detailsLayout = (LinearLayout)objects[1];
        this.detailsLayout.setTag(null);
        this.descriptionDivider = (View)objects[10];
        this.descriptionDivider.setTag(null);
        this.descriptionTitle = (TextView)objects[11];
        this.descriptionTitle.setTag(null);
        this.descriptionValue = (TextView)objects[12];
        this.descriptionValue.setTag(null);
        this.relatedDivider = (View)objects[13];
        this.relatedDivider.setTag(null);
        this.relatedLabel = (TextView)objects[14];
        this.relatedLabel.setTag(null);
        this.subjectValue = (TextView)objects[2];
        this.subjectValue.setTag(null);
        this.typeValue = (TextView)objects[3];
        this.typeValue.setTag(null);
        this.locationValue = (TextView)objects[4];
        this.locationValue.setTag(null);
        this.startValue = (TextView)objects[5];
        this.startValue.setTag(null);
        this.endValue = (TextView)objects[6];
        this.endValue.setTag(null);
        this.attendeesTitle = (TextView)objects[8];
        this.attendeesTitle.setTag(null);
        this.organizerValue.setTag(null);
        // Ties this binding to its root view so it can be looked up from that view later.
        this.setRootTag(root);
        // Marks everything dirty and requests the first bind pass.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The result is true if either this binding's own flags are non-zero or emptyTable still
        // has pending work.
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.emptyTable.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int id, Object o) {
        // Routes a variable by its BR id; a value of the wrong type throws ClassCastException, and
        // an unknown id returns false with nothing changed.
        boolean handled = true;
        if(BR.appointment == id) {
            this.setAppointment((AppointmentDetail)o);
        } else if(BR.presenter == id) {
            this.setPresenter((EmptyState)o);
        } else {
            if(BR.dateFormat != id) {
                handled = false;
            } else {
                this.setDateFormat((SimpleDateFormat)o);

            }
        }

        return handled;
    }

    @Override
    public void setAppointment(@Nullable AppointmentDetail appointment) {
        this.appointment = appointment;
        synchronized(this) {
            // Bit 1 is part of masks 9 and 13 in executeBindings.
            this.dirtyFlags |= 1L;
        }

        // Observers hear of the change first; requestRebind then schedules executeBindings instead
        // of running it here.
        this.notifyPropertyChanged(BR.appointment);
        this.requestRebind();
    }

    @Override
    public void setDateFormat(@Nullable SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
        synchronized(this) {
            // Bit 4 is only in mask 13, so a new format rewrites just the start and end texts.
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(BR.dateFormat);
        this.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable EmptyState presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Bit 2 only reaches mask 10, which forwards the presenter to emptyTable.
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.presenter);
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets fresh
        // bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Each field is read once into a local, so the whole pass works from one consistent set of
        // inputs.
        AppointmentDetail appointment = this.appointment;
        EmptyState presenter = this.presenter;
        DateFormat dateFormat = this.dateFormat;

        String subject = null;
        String attendeeNames = null;
        String location = null;
        String organizerName = null;
        String relatedText = null;
        String description = null;
        String typeText = null;
        String endText = null;
        String startText = null;
        int attendeesVisibility = 0;
        int detailsVisibility = 0;
        int descriptionVisibility = 0;
        int relatedVisibility = 0;
        boolean showRelated = false;
        boolean showDescription = false;
        boolean missingLocation = false;
        boolean showEvent = false;
        boolean showAttendees = false;
        // Mask 13 (1|4|8) matches a change to the appointment or the date format, or a full
        // refresh.
        if ((dirtyFlags & 13L) != 0) {
            Date endTime = null;
            Date startTime = null;
            if (appointment != null) {
                endTime = appointment.endTime;
                startTime = appointment.startTime;
            }

            // With no date format both texts stay null, which clears the start and end views; a
            // null time clears only its own view.
            if (dateFormat != null) {
                endText = endTime == null ? null : dateFormat.format(endTime);
                startText = startTime == null ? null : dateFormat.format(startTime);
            }

            // Mask 9 (1|8) limits the appointment-driven fields to appointment changes or a full
            // refresh, so a format change alone leaves them untouched.
            if ((dirtyFlags & 9L) != 0) {
                ArrayList<SearchEntity> attachmentList = null;
                UserSummary organizer = null;
                AppointmentType appointmentType = null;
                ArrayList<Attendee> attendeeList = null;
                if (appointment != null) {
                    attachmentList = appointment.attachments;
                    subject = appointment.subject;
                    attendeeList = appointment.attendees;
                    // Names are joined with newlines, so attendees A, B and C give three lines; a
                    // single attendee's name is used as is.
                    if (attendeeList != null && !attendeeList.isEmpty()) {
                        attendeeNames = appointment.attendees.get(0).informalDisplayName;
                        if (appointment.attendees.size() != 1) {
                            StringBuilder names = new StringBuilder(attendeeNames);
                            for (int index = 1; index < appointment.attendees.size(); index++) {
                                names.append('\n');
                                names.append(appointment.attendees.get(index).informalDisplayName);
                            }

                            attendeeNames = names.toString();
                        }
                    }

                    location = appointment.location;
                    organizer = appointment.organizer;
                    description = appointment.description;
                    ArrayList<SearchEntity> attachments = appointment.attachments;
                    // A null attachment list counts as 0; the count picks the wording, so 1 gives
                    // "Related to 1 case" and 3 gives "Related to 3 cases".
                    int attachmentCount = attachments == null ? 0 : attachments.size();
                    if (attachmentCount == 1) {
                        relatedText = "Related to 1 case";
                    } else {
                        Locale locale = Locale.US;
                        relatedText = "Related to " + attachmentCount + " cases";
                    }

                    appointmentType = appointment.appointmentType;
                    attendeeList = appointment.attendees;
                }

                // With no appointment, showEvent is false and the details layout is set to GONE.
                showEvent = appointment != null;
                if ((dirtyFlags & 9L) != 0) {
                    dirtyFlags |= (showEvent) ? 0x800 : 0x400;
                }

                // Only a present but empty attachment list hides the related divider, label and
                // list; a null list leaves them visible.
                showRelated = attachmentList != null ? attachmentList.isEmpty() : false;
                if ((dirtyFlags & 9L) != 0) {
                    dirtyFlags |= (showRelated) ? 0x20 : 0x10;
                }

                // A null location is noted here and swapped for placeholder text after this block.
                missingLocation = location == null;
                // An empty or null description hides the divider, the description title and the
                // description together.
                showDescription = TextUtils.isEmpty(description);
                detailsVisibility = (showEvent) ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 9L) != 0) {
                    dirtyFlags |= (missingLocation) ? 0x2000 : 0x1000;
                }

                if ((dirtyFlags & 9L) != 0) {
                    dirtyFlags |= (showDescription) ? 0x80 : 0x40;
                }

                // A null organizer or type leaves its text null, which clears that view.
                organizerName = organizer != null ? organizer.informalDisplayName : null;
                typeText = appointmentType != null ? appointmentType.fullDisplayName : null;
                // As with the related check, a present but empty attendee list hides the attendees
                // names and their title, while a null list keeps them visible.
                showAttendees = attendeeList != null ? attendeeList.isEmpty() : false;
                if ((dirtyFlags & 9L) != 0) {
                    dirtyFlags |= (showAttendees) ? 0x200 : 0x100;
                }

                // Each show flag means hide: true maps to GONE and false to VISIBLE.
                relatedVisibility = ((showRelated) ? View.GONE : View.VISIBLE);
                descriptionVisibility = ((showDescription) ? View.GONE : View.VISIBLE);
                attendeesVisibility = (showAttendees) ? View.GONE : View.VISIBLE;
            }
        }

        if ((dirtyFlags & 9L) != 0) {
            // This uses the same mask as the block that set missingLocation; an empty but non-null
            // location is shown as is.
            location = missingLocation ? "Unspecified Location" : location;
        }

        // All appointment-driven text and visibility writes happen together under mask 9.
        if ((dirtyFlags & 9L) != 0) {
            TextViewBindingAdapter.setText(this.attendeesValue, attendeeNames);
            this.attendeesValue.setVisibility(attendeesVisibility);
            this.relatedList.setVisibility(relatedVisibility);
            this.detailsLayout.setVisibility(detailsVisibility);
            this.descriptionDivider.setVisibility(descriptionVisibility);
            this.descriptionTitle.setVisibility(descriptionVisibility);
            TextViewBindingAdapter.setText(this.descriptionValue, description);
            this.descriptionValue.setVisibility(descriptionVisibility);
            this.relatedDivider.setVisibility(relatedVisibility);
            TextViewBindingAdapter.setText(this.relatedLabel, relatedText);
            this.relatedLabel.setVisibility(relatedVisibility);
            TextViewBindingAdapter.setText(this.subjectValue, subject);
            TextViewBindingAdapter.setText(this.typeValue, typeText);
            TextViewBindingAdapter.setText(this.locationValue, location);
            this.attendeesTitle.setVisibility(attendeesVisibility);
            TextViewBindingAdapter.setText(this.organizerValue, organizerName);
        }

        // Mask 10 (2|8) forwards the presenter on its own change or on a full refresh.
        if ((dirtyFlags & 10L) != 0) {
            this.emptyTable.setItem(presenter);
        }

        // Because mask 13 includes bit 4, start and end are rewritten even when only the format
        // changed.
        if ((dirtyFlags & 13L) != 0) {
            TextViewBindingAdapter.setText(this.startValue, startText);
            TextViewBindingAdapter.setText(this.endValue, endText);
        }

        // Runs the included layout's pending bindings on every pass, whatever bits were set here.
        executeBindingsOn(this.emptyTable);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 is assigned rather than ORed in: it is in masks 9, 10 and 13, so every view is
            // rewritten and earlier bits add nothing.
            this.dirtyFlags = 8L;
        }

        // The included layout is invalidated as well, so both rebind together.
        this.emptyTable.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout observes the same lifecycle.
        this.emptyTable.setLifecycleOwner(lifecycleOwner);
    }
}
