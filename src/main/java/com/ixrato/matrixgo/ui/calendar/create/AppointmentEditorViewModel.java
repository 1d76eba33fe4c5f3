/*
 * Holds the editor state for one appointment and sends it to the server through the CALENDAR
 * action of a CalendarRepository. The first constructor starts a new appointment one hour long and
 * loads case defaults when a related case is given. The second fills the fields from an existing
 * appointment and keeps its attendees to compare against later. The setters keep the plain fields
 * and the LiveData labels in step: setTimeMode and the date setters reformat the labels,
 * setAppointmentType may pick a time mode, and refreshFabVisible gates saving. save, delete and
 * loadDefaults report through SaveCallback and DefaultsCallback.
 */
package com.ixrato.matrixgo.ui.calendar.create;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixrato.matrixgo.api.calendar.AppointmentCreateRequest;
import com.ixrato.matrixgo.api.calendar.AppointmentDeleteRequest;
import com.ixrato.matrixgo.api.calendar.AppointmentType;
import com.ixrato.matrixgo.api.calendar.AppointmentUpdateRequest;
import com.ixrato.matrixgo.api.calendar.AttendeeUpdate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import api.ActionType;
import api.ApiAction;
import api.ApiContext;
import app.callback.OwnerCallback;
import app.callback.ResponseCallback;
import app.session.SessionViewModel;
import app.user.UserSummary;
import attendee.AttendeeId;
import model.Attendee;
import net.ApiResponse;
import network.ApiCallback;
import repositories.CalendarRepository;
import search.SearchEntity;
import util.CalendarUtils;

/**
 * The appointment being created (appointmentId null) or edited. The *Label values are the texts of
 * the fields that open pickers; subject, location and description are typed.
 */
public final class AppointmentEditorViewModel extends SessionViewModel {
    /**
     * The three time modes, in the order of the radios (busyRadio, allDayRadio, timedRadio).
     */
    public enum RadioOption {
        NO_TIME, ALL_DAY, TIMED
    }

    public final CalendarRepository repository;

    /**
     * Null means a new appointment; save, onCredentialsRefreshed and the case handling all branch
     * on it.
     */
    public final Integer appointmentId;
    public SearchEntity entity;
    public AppointmentType appointmentType;
    public UserSummary organizer;
    public Date startDate;
    public Date endDate;
    public boolean allDay;
    public boolean noTime;
    /**
     * No time of day is picked while the appointment is all-day (startFixed) or has no time
     * (endFixed).
     */
    public boolean startFixed;
    public boolean endFixed;
    public ArrayList<Attendee> attendees = new ArrayList<>();
    /**
     * A copy of the attendees at open time; attendeeUpdates compares the current list against it
     * with contains, so Attendee.equals decides what counts as the same attendee.
     */
    private final ArrayList<Attendee> originalAttendees = new ArrayList<>();
    /**
     * Only setTimeMode with chosen true sets this, and nothing clears it, so once the user picks a
     * mode no appointment type overrides it.
     */
    private boolean timeModeChosen;

    /**
     * SaveCallback fills these before it sets saveError to true, so an observer of saveError can
     * read both.
     */
    public String errorTitle;
    public String errorMessage;
    public String defaultSubject;
    public String defaultLocation;
    public Integer defaultOrganizerId;

    public final MutableLiveData<String> caseLabel = new MutableLiveData<>();
    public final MutableLiveData<String> subject = new MutableLiveData<>();
    public final MutableLiveData<String> typeLabel = new MutableLiveData<>();
    public final MutableLiveData<String> organizerLabel = new MutableLiveData<>();
    public final MutableLiveData<String> startLabel = new MutableLiveData<>();
    public final MutableLiveData<String> endLabel = new MutableLiveData<>();
    public final MutableLiveData<String> location = new MutableLiveData<>();
    public final MutableLiveData<String> attendeesLabel = new MutableLiveData<>();
    public final MutableLiveData<String> description = new MutableLiveData<>();

    public final MutableLiveData<RadioOption> radioSelection = new MutableLiveData<>();
    public final MutableLiveData<Boolean> fabVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> saved = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deleted = new MutableLiveData<>();
    public final MutableLiveData<Boolean> saveError = new MutableLiveData<>();
    /**
     * The case can be chosen only for a new appointment; an update carries no case.
     */
    public final MutableLiveData<Boolean> caseEnabled = new MutableLiveData<>();
    /**
     * The delete button is shown for an existing appointment.
     */
    public final MutableLiveData<Boolean> deleteVisible = new MutableLiveData<>();
    /**
     * True for an appointment the server lets edit only in part.
     */
    public final MutableLiveData<Boolean> readOnly = new MutableLiveData<>();
    /**
     * True while the defaults of the chosen case load.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * The same object as loading, not a copy; both names observe one value.
     */
    public final MutableLiveData<Boolean> defaultsLoading = loading;

    /**
     * A new appointment starting at startMillis (now when null).
     */
    public AppointmentEditorViewModel(Application application, Long startMillis, UserSummary defaultOrganizer, ArrayList<SearchEntity> relatedCases) {
        super(application, new CalendarRepository(application));
        // The repository passed to the super constructor, read back from the repositories array
        // and cast to its own type.
        this.repository = (CalendarRepository) repositories[0];
        this.appointmentId = null;
        // Example: a startMillis at 9:00 gives a start of 9:00 and an end of 10:00. Adding the
        // hour after getTime leaves startDate unchanged, because getTime returns a new Date.
        Calendar calendar = Calendar.getInstance();
        if (startMillis != null) {
            calendar.setTimeInMillis(startMillis);
        } else {
            CalendarUtils.setToNow(calendar);
        }
        startDate = calendar.getTime();
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        endDate = calendar.getTime();
        organizer = defaultOrganizer;
        organizerLabel.setValue(defaultOrganizer != null ? defaultOrganizer.informalDisplayName : null);
        caseEnabled.setValue(true);
        deleteVisible.setValue(false);
        readOnly.setValue(false);
        loading.setValue(false);
        // A new appointment starts timed but not as the user's choice, so a type's default time
        // option can still replace this mode.
        setTimeMode(false, true, false);
        // Null resets the attendees to an empty list and the label to an empty string.
        setAttendees(null);
        // Only the first related case is used, and setting it starts a defaults load.
        if (relatedCases != null && !relatedCases.isEmpty()) {
            setRelatedEntity(relatedCases.get(0));
        }
        // This is false here, because no type has been set yet.
        refreshFabVisible();
    }

    /**
     * An existing appointment, as the detail screen shows it.
     */
    public AppointmentEditorViewModel(Application application, int appointmentId, String subject, String location, String description, boolean noTime, boolean allDay, UserSummary organizer, AppointmentType appointmentType, Date startDate, Date endDate, ArrayList<Attendee> attendees, ArrayList<SearchEntity> relatedCases, boolean partiallyEditable) {
        super(application, new CalendarRepository(application));
        this.repository = (CalendarRepository) repositories[0];
        this.appointmentId = appointmentId;
        this.subject.setValue(subject);
        this.location.setValue(location);
        this.description.setValue(description);
        this.organizer = organizer;
        organizerLabel.setValue(organizer != null ? organizer.informalDisplayName : null);
        this.startDate = startDate;
        this.endDate = endDate;
        // Unlike setRelatedEntity, this sets the case without loading defaults.
        if (relatedCases != null && !relatedCases.isEmpty()) {
            entity = relatedCases.get(0);
            caseLabel.setValue(entity.mainDisplay);
        }
        // originalAttendees gets its own copy of the elements, while setAttendees keeps the passed
        // list itself, so later edits to attendees leave the original set intact.
        if (attendees != null) {
            originalAttendees.addAll(attendees);
        }
        caseEnabled.setValue(false);
        deleteVisible.setValue(true);
        readOnly.setValue(partiallyEditable);
        loading.setValue(false);
        // noTime true gives NO_TIME, allDay true gives ALL_DAY, and otherwise the mode is TIMED.
        // chosen is true so that setAppointmentType on the next lines keeps the stored mode.
        setTimeMode(noTime, !allDay && !noTime, true);
        setAttendees(attendees);
        // The type is set after the time mode so that its default time option cannot override it;
        // this call also refreshes fabVisible.
        setAppointmentType(appointmentType);
    }

    @Override
    public void onCredentialsRefreshed() {
        // Only a new appointment with a case reloads its defaults after credentials are renewed.
        if (appointmentId == null && entity != null) {
            loadDefaults();
        }
    }

    public void setRelatedEntity(SearchEntity entity) {
        this.entity = entity;
        caseLabel.setValue(entity != null ? entity.mainDisplay : null);
        if (entity != null) {
            loadDefaults();
        }
    }

    public void setAppointmentType(AppointmentType type) {
        appointmentType = type;
        typeLabel.setValue(type != null ? type.typeName : null);
        // A type's default applies only until the user picks a mode; an option string the switch
        // does not list changes nothing.
        if (type != null && !timeModeChosen && type.defaultSelectedTimeOption != null) {
            switch (type.defaultSelectedTimeOption) {
                case "AllDay":
                    // Both flags false means all day, since allDay = !noTime && !timed.
                    setTimeMode(false, false, false);
                    break;
                case "NoTime":
                    setTimeMode(true, false, false);
                    break;
                case "Timed":
                    setTimeMode(false, true, false);
                    break;
            }
        }
        refreshFabVisible();
    }

    /**
     * Called once organizer and organizerLabel are set: the appointment can be saved when it has
     * a type and an organizer.
     */
    public void refreshFabVisible() {
        fabVisible.setValue(appointmentType != null && organizer != null);
    }

    public void setAttendees(ArrayList<Attendee> attendees) {
        this.attendees = attendees != null ? attendees : new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (Attendee attendee : this.attendees) {
            names.add(attendee.informalDisplayName);
        }
        attendeesLabel.setValue(TextUtils.join(", ", names));
    }

    /**
     * An appointment is timed, has no time, or (neither) lasts all day. chosen marks the user's own
     * choice, which a later appointment type no longer changes.
     */
    public void setTimeMode(boolean noTime, boolean timed, boolean chosen) {
        // Example: (false, false) gives allDay and ALL_DAY. (true, anything) gives noTime and
        // NO_TIME, because noTime wins both in allDay and in the radio choice.
        this.allDay = !noTime && !timed;
        this.noTime = noTime;
        startFixed = allDay;
        endFixed = noTime;
        // chosen false never clears an earlier choice.
        if (chosen) {
            timeModeChosen = true;
        }
        radioSelection.setValue(noTime ? RadioOption.NO_TIME : timed ? RadioOption.TIMED : RadioOption.ALL_DAY);
        refreshDates();
    }

    /**
     * keepOrder moves the end along when the new start would come after it.
     */
    public void setStartDate(Date date, boolean keepOrder) {
        // The duration is measured before the start moves. Example: for 9:00–10:00, a new start of
        // 11:00 with keepOrder gives an end of 12:00. A new start of 9:30 leaves the end at 10:00,
        // because the end does not fall before it.
        long duration = endDate.getTime() - startDate.getTime();
        startDate = date;
        if (keepOrder && endDate.before(startDate)) {
            endDate = new Date(startDate.getTime() + duration);
        }
        refreshDates();
    }

    /**
     * keepOrder moves the start along when the new end would come before it.
     */
    public void setEndDate(Date date, boolean keepOrder) {
        // Example: for 9:00–10:00, a new end of 8:00 with keepOrder moves the start to 7:00, which
        // keeps the one-hour length.
        long duration = endDate.getTime() - startDate.getTime();
        endDate = date;
        if (keepOrder && endDate.before(startDate)) {
            startDate = new Date(endDate.getTime() - duration);
        }
        refreshDates();
    }

    private void refreshDates() {
        // The labels are drawn only once both dates exist.
        if (startDate == null || endDate == null) {
            return;
        }
        // A new format is built on each call. All-day and no-time appointments show only the date,
        // with US English month names.
        SimpleDateFormat format = new SimpleDateFormat(allDay || noTime ? "MMM d, yyyy" : "MMM d, yyyy, h:mm a", Locale.US);
        startLabel.setValue(format.format(startDate));
        endLabel.setValue(format.format(endDate));
    }

    private void loadDefaults() {
        DefaultsCallback callback = new DefaultsCallback(this);
        ApiContext api = repository;
        // Each request first looks up the CALENDAR action, whose URL and key go with the token
        // into the call.
        ApiAction action = api.actions.find(ActionType.CALENDAR);
        if (action == null) {
            // With no action the error path runs at once, and loading is never set to true.
            callback.onError("Api action not found");
            return;
        }
        // DefaultsCallback clears this again on an error or an expired session.
        loading.setValue(true);
        // entity must be non-null here; both callers check it before they call.
        api.service.getAppointmentDefaults(action.getUrl("getAppointmentDefaults"), action.getKey(), api.credentials.getToken(), entity.entityType, entity.entityId)
                .enqueue(new ResponseCallback(callback, callback, 3));
    }

    public void save() {
        // The title becomes the heading of the error dialog for this action.
        SaveCallback callback = new SaveCallback(this, "Save Failed");
        ApiContext api = repository;
        ApiAction action = api.actions.find(ActionType.CALENDAR);
        if (action == null) {
            callback.onError("Api action not found");
            return;
        }
        String token = api.credentials.getToken();
        // A new appointment sends the full list of attendee ids and the case; an update sends only
        // the attendee changes and no case.
        if (appointmentId == null) {
            ArrayList<AttendeeId> attendeeIds = new ArrayList<>();
            for (Attendee attendee : attendees) {
                attendeeIds.add(attendee.attendeeId);
            }
            // This relies on appointmentType and organizer being set, which is also exactly when
            // fabVisible is true.
            AppointmentCreateRequest request = new AppointmentCreateRequest(appointmentType.typeId, subject.getValue(), location.getValue(), allDay, noTime, startDate, endDate, organizer.userId, entity, description.getValue(), attendeeIds);
            api.service.createAppointment(action.getUrl("createAppointment"), action.getKey(), token, request)
                    .enqueue(new ResponseCallback(callback, callback, 2));
        } else {
            AppointmentUpdateRequest request = new AppointmentUpdateRequest(appointmentId, appointmentType.typeId, subject.getValue(), location.getValue(), allDay, noTime, startDate, endDate, organizer.userId, description.getValue(), attendeeUpdates());
            api.service.updateAppointment(action.getUrl("updateAppointment"), action.getKey(), token, request)
                    .enqueue(new ResponseCallback(callback, callback, 2));
        }
    }

    /**
     * The attendees added ("Add") and removed ("Remove") since the editor opened.
     */
    private ArrayList<AttendeeUpdate> attendeeUpdates() {
        // Example: original {A, B} and current {B, C} give Add C and then Remove A. Additions
        // always come before removals.
        ArrayList<AttendeeUpdate> updates = new ArrayList<>();
        for (Attendee attendee : attendees) {
            if (!originalAttendees.contains(attendee)) {
                updates.add(new AttendeeUpdate(attendee.attendeeId.id, "Add", attendee.attendeeId.type));
            }
        }
        for (Attendee attendee : originalAttendees) {
            if (!attendees.contains(attendee)) {
                updates.add(new AttendeeUpdate(attendee.attendeeId.id, "Remove", attendee.attendeeId.type));
            }
        }
        return updates;
    }

    public void delete() {
        final SaveCallback callback = new SaveCallback(this, "Delete Failed");
        ApiContext api = repository;
        ApiAction action = api.actions.find(ActionType.CALENDAR);
        if (action == null) {
            callback.onError("Api action not found");
            return;
        }
        // Delete hands its SaveCallback to an ApiCallback instead of a ResponseCallback; success
        // only sets deleted to true.
        api.service.deleteAppointment(action.getUrl("deleteAppointment"), action.getKey(), api.credentials.getToken(), new AppointmentDeleteRequest(appointmentId))
                .enqueue(new ApiCallback<Void>(callback) {
                    @Override
                    public void onResponse(ApiResponse<Void> response) {
                        deleted.setValue(true);
                    }
                });
    }

    /**
     * The target ResponseCallback kind 2 reports to; a failure shows a dialog with the title.
     */
    public static final class SaveCallback extends OwnerCallback<AppointmentEditorViewModel> {
        public final String title;

        public SaveCallback(AppointmentEditorViewModel owner, String title) {
            super(owner);
            this.title = title;
        }

        @Override
        public void onSessionExpired() {
            // sessionExpired is set first and then the error flags, so both are set; the fixed
            // text replaces any message from the server.
            owner.sessionExpired.setValue(true);
            onError("Your session expired. Please log back in.");
        }

        @Override
        public void onError(String message) {
            owner.errorTitle = title;
            owner.errorMessage = message;
            owner.saveError.setValue(true);
        }
    }

    /**
     * The target ResponseCallback kind 3 reports to.
     */
    public static final class DefaultsCallback extends OwnerCallback<AppointmentEditorViewModel> {
        public DefaultsCallback(AppointmentEditorViewModel owner) {
            super(owner);
        }

        @Override
        public void onSessionExpired() {
            // Each failure path clears the loading flag that loadDefaults set. An error is
            // otherwise silent and leaves the fields unchanged.
            owner.loading.setValue(false);
            owner.sessionExpired.setValue(true);
        }

        @Override
        public void onError(String message) {
            owner.loading.setValue(false);
        }
    }

    /**
     * create picks the constructor by appointmentId, and null builds a new appointment. The
     * existing-appointment constructor sets startMillis to null, and the new-appointment one
     * leaves relatedCases null.
     */
    public static final class Factory extends ViewModelProvider.AndroidViewModelFactory {
        public final Application application;
        public final Integer appointmentId;
        public final String subject;
        public final String location;
        public final String description;
        public final Boolean noTime;
        public final Boolean allDay;
        public final UserSummary organizer;
        public final AppointmentType appointmentType;
        public final Date startDate;
        public final Date endDate;
        public final ArrayList<Attendee> attendees;
        public final boolean partiallyEditable;
        public final Long startMillis;
        public ArrayList<SearchEntity> relatedCases;

        public Factory(Application application, int appointmentId, String subject, String location, String description, Boolean noTime, Boolean allDay, UserSummary organizer, AppointmentType appointmentType, Date startDate, Date endDate, ArrayList<Attendee> attendees, ArrayList<SearchEntity> relatedCases, boolean partiallyEditable) {
            super(application);
            this.application = application;
            this.appointmentId = appointmentId;
            this.subject = subject;
            this.location = location;
            this.description = description;
            this.noTime = noTime;
            this.allDay = allDay;
            this.organizer = organizer;
            this.appointmentType = appointmentType;
            this.startDate = startDate;
            this.endDate = endDate;
            this.attendees = attendees;
            this.relatedCases = relatedCases;
            this.partiallyEditable = partiallyEditable;
            this.startMillis = null;
        }

        public Factory(Application application, Long startMillis, UserSummary defaultOrganizer) {
            super(application);
            this.application = application;
            this.appointmentId = null;
            this.subject = null;
            this.location = null;
            this.description = null;
            this.noTime = false;
            this.allDay = false;
            this.organizer = defaultOrganizer;
            this.appointmentType = null;
            this.startDate = null;
            this.endDate = null;
            this.attendees = null;
            this.partiallyEditable = false;
            this.startMillis = startMillis;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (appointmentId == null) {
                // create ignores modelClass and always builds this view model, cast unchecked to
                // T.
                return (T) new AppointmentEditorViewModel(application, startMillis, organizer, relatedCases);
            }
            return (T) new AppointmentEditorViewModel(application, appointmentId, subject, location, description, noTime, allDay, organizer, appointmentType, startDate, endDate, attendees, relatedCases, partiallyEditable);
        }
    }
}
