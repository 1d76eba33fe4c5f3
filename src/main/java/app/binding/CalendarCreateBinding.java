package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.calendar.create.AppointmentEditorViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.DataBindingComponent;
import com.ixrato.matrixgo.BR;

/**
 * Binding for the appointment editor layout. Each observed LiveData field, the presenter and a
 * full rebind each own one bit of dirtyFlags, so executeBindings touches only the views whose
 * inputs changed.
 */
public final class CalendarCreateBinding extends CreateAppointmentBinding
{
    /**
     * Maps view ids to their slots in the array that mapBindings fills. The constructor casts by
     * these slot numbers, so changing a slot here means changing the matching index in the super
     * call too.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static
    {
        VIEW_ID_MAP.put(R.id.toolbar, 14);
        VIEW_ID_MAP.put(R.id.save_button, 15);
        VIEW_ID_MAP.put(R.id.title_layout, 16);
        VIEW_ID_MAP.put(R.id.title_input, 17);
        VIEW_ID_MAP.put(R.id.start_layout, 18);
        VIEW_ID_MAP.put(R.id.start_input, 19);
        VIEW_ID_MAP.put(R.id.end_layout, 20);
        VIEW_ID_MAP.put(R.id.end_input, 21);
        VIEW_ID_MAP.put(R.id.appointment_label, 22);
        VIEW_ID_MAP.put(R.id.appointment_options_radiogroup, 23);
        VIEW_ID_MAP.put(R.id.appointment_type_label, 24);
        VIEW_ID_MAP.put(R.id.newAppointmentType, 25);
        VIEW_ID_MAP.put(R.id.availability_label, 26);
        VIEW_ID_MAP.put(R.id.buttonAddAttendee, 27);
    }

    /**
     * Bit n (1L << n) marks LiveData field n, for n = 0 to 10. 2048 marks the presenter and 4096
     * marks a full rebind. The initial -1 sets every bit and is replaced by 4096 when the
     * constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;

    // inverse binding listeners writing the edited text back into the view model
    @NonNull
    public final InverseBindingListener startDateCallback = new InverseBindingListener()
    {
        @Override
        public final void onChange()
        {
            // Each callback copies the edited text into a presenter field. It does nothing when no
            // presenter is set or the target field is null, so edits made before setPresenter are
            // not written back.
            String dateTextValue = TextViewBindingAdapter.getTextString(endInput);
            AppointmentEditorViewModel viewModel = CalendarCreateBinding.this.presenter;
            if(viewModel != null) {
                androidx.lifecycle.MutableLiveData dateText = viewModel.location;
                if(dateText != null) {
                    dateText.postValue(dateTextValue);
                }
            }
        }
    };
    @NonNull
    public final InverseBindingListener endDateCallback = new InverseBindingListener()
    {
        @Override
        public final void onChange()
        {
            String dateTextValue = TextViewBindingAdapter.getTextString(descriptionInput);
            AppointmentEditorViewModel viewModel = CalendarCreateBinding.this.presenter;
            if(viewModel != null) {
                androidx.lifecycle.MutableLiveData dateText = viewModel.description;
                if(dateText != null) {
                    dateText.postValue(dateTextValue);
                }
            }
        }
    };
    @NonNull
    public final InverseBindingListener timeCallback = new InverseBindingListener()
    {
        @Override
        public final void onChange()
        {
            String timeTextValue = TextViewBindingAdapter.getTextString(calendarInput);
            AppointmentEditorViewModel viewModel = CalendarCreateBinding.this.presenter;
            if(viewModel != null) {
                androidx.lifecycle.MutableLiveData timeText = viewModel.subject;
                if(timeText != null) {
                    timeText.postValue(timeTextValue);
                }
            }
        }
    };

    public CalendarCreateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root)
    {
        // 28 is the size of the bindings array and must stay one more than the highest slot used,
        // 27 for buttonAddAttendee.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, null, VIEW_ID_MAP));
    }

    private CalendarCreateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings)
    {
        // Every cast must match the view type at its slot. Slot 0 is the root CoordinatorLayout,
        // which is not passed up and is handled below.
        super(bindingComponent, root, (TextInputLayout) bindings[16], (RadioButton) bindings[6], (TextInputEditText) bindings[11], (TextInputEditText) bindings[1], (Button) bindings[13], (TextInputEditText) bindings[12], (TextInputEditText) bindings[9], (TextInputLayout) bindings[22], (FloatingActionButton) bindings[27], (TextInputEditText) bindings[10], (RadioButton) bindings[7], (TextInputEditText) bindings[4], (TextInputLayout) bindings[19], (RadioButton) bindings[5], (TextInputEditText) bindings[8], (TextInputLayout) bindings[21], (TextInputEditText) bindings[2], (TextInputLayout) bindings[17], (RadioGroup) bindings[23], (Toolbar) bindings[14], (TextInputEditText) bindings[3]);
        // Tags are cleared once the views have been mapped into fields.
        this.allDayRadio.setTag(null);
        this.notesInput.setTag(null);
        this.titleInput.setTag(null);
        this.saveButton.setTag(null);
        this.endInput.setTag(null);
        this.startInput.setTag(null);
        this.descriptionInput.setTag(null);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        this.timedRadio.setTag(null);
        this.organizerInput.setTag(null);
        this.busyRadio.setTag(null);
        this.attendeesInput.setTag(null);
        this.calendarInput.setTag(null);
        this.locationInput.setTag(null);

        this.setRootTag(root);

        // Replaces the initial -1 with 4096, so the first pass reads every field and attaches the
        // text watchers.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)
    {
        // 15 is the presenter's variable id. Any other id returns false to signal that this layout
        // does not use it.
        if (BR.viewModel == variableId) {
            setPresenter((AppointmentEditorViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setPresenter(@Nullable AppointmentEditorViewModel presenter)
    {
        this.presenter = presenter;

        synchronized(this)
        {
            // Every field mask below includes 2048, so a new presenter makes all eleven fields
            // re-register and re-read.
            this.dirtyFlags |= 2048L;
        }

        notifyPropertyChanged(BR.viewModel);

        requestRebind();
    }

    /**
     * Only fieldId 0 marks the field dirty. Returning true tells the caller that a rebind is
     * needed.
     */
    public final boolean onChangeTitle(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 1L; return true; }
        }
        return false;
    }
    public final boolean onChangeStartDate(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 2L; return true; }
        }
        return false;
    }
    public final boolean onChangeCalendar(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 4L; return true; }
        }
        return false;
    }
    public final boolean onChangeEndDate(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 8L; return true; }
        }
        return false;
    }
    public final boolean onChangeStartTime(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 16L; return true; }
        }
        return false;
    }
    public final boolean onChangeEndTime(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 32L; return true; }
        }
        return false;
    }
    public final boolean onChangeEnabled(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 64L; return true; }
        }
        return false;
    }
    public final boolean onChangeLocation(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 128L; return true; }
        }
        return false;
    }
    public final boolean onChangeAllDay(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 256L; return true; }
        }
        return false;
    }
    public final boolean onChangeNotes(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 512L; return true; }
        }
        return false;
    }
    private final boolean onChangeDescription(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 1024L; return true; }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId)
    {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, and
        // each case sets bit 1L << localFieldId.
        switch (localFieldId)
        {
            case 0  : return onChangeTitle(fieldId);
            case 1  : return onChangeStartDate(fieldId);
            case 2  : return onChangeCalendar(fieldId);
            case 3  : return onChangeEndDate(fieldId);
            case 4  : return onChangeStartTime(fieldId);
            case 5  : return onChangeEndTime(fieldId);
            case 6  : return onChangeEnabled(fieldId);
            case 7  : return onChangeLocation(fieldId);
            case 8  : return onChangeAllDay(fieldId);
            case 9  : return onChangeNotes(fieldId);
            case 10 : return onChangeDescription(fieldId);
        }

        return false;
    }

    @Override
    public final void executeBindings()
    {
        String title            = null;
        String startDate        = null;
        String calendar         = null;
        String endDate          = null;
        String startTime        = null;
        String endTime          = null;
        boolean enabled         = false;
        String location         = null;
        boolean allDay          = false;
        String notes            = null;
        String description      = null;
        int startLayoutVISIBLE  = 0;
        long dirtyFlags         = 0L;

        synchronized(this)
        {
            // Flags are copied and cleared under the lock, so a change that arrives mid-pass sets
            // fresh bits and is picked up by the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AppointmentEditorViewModel viewModel = presenter;

        // 8191 is bits 0 to 12, covering all field bits, the presenter bit and the full-rebind
        // bit.
        if (0 != (dirtyFlags & 8191L))
        {
            // Each mask is the field's own bit plus 2048 and 4096. For title, 1 + 2048 + 4096 =
            // 6145.
            if (0 != (dirtyFlags & 6145L))
            {
                androidx.lifecycle.LiveData<String> titleData = viewModel != null ? viewModel.attendeesLabel : null;
                // Registration runs even when titleData is null, so slot 0 always follows the
                // current presenter.
                updateLiveDataRegistration(0, titleData);
                if (titleData != null) {
                    title = titleData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6146L))
            {
                androidx.lifecycle.LiveData<String> startDateData = viewModel != null ? viewModel.caseLabel : null;
                updateLiveDataRegistration(1, startDateData);
                if (startDateData != null) {
                    startDate = startDateData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6148L))
            {
                androidx.lifecycle.LiveData<String> calendarData = viewModel != null ? viewModel.subject : null;
                updateLiveDataRegistration(2, calendarData);
                if (calendarData != null) {
                    calendar = calendarData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6152L))
            {
                androidx.lifecycle.LiveData<String> endDateData = viewModel != null ? viewModel.location : null;
                updateLiveDataRegistration(3, endDateData);
                if (endDateData != null) {
                    endDate = endDateData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6160L))
            {
                androidx.lifecycle.LiveData<String> startTimeData = viewModel != null ? viewModel.startLabel : null;
                updateLiveDataRegistration(4, startTimeData);
                if (startTimeData != null) {
                    startTime = startTimeData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6176L))
            {
                androidx.lifecycle.LiveData<String> endTimeData = viewModel != null ? viewModel.description : null;
                updateLiveDataRegistration(5, endTimeData);
                if (endTimeData != null) {
                    endTime = endTimeData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6208L))
            {
                androidx.lifecycle.LiveData<Boolean> loadingData = viewModel != null ? viewModel.loading : null;
                updateLiveDataRegistration(6, loadingData);
                // enabled is the inverse of loading. A null presenter or a null value counts as
                // not loading, so the controls stay enabled.
                enabled = !safeUnbox(loadingData != null ? loadingData.getValue() : null);
            }
            if (0 != (dirtyFlags & 6272L))
            {
                androidx.lifecycle.LiveData<String> locationData = viewModel != null ? viewModel.endLabel : null;
                updateLiveDataRegistration(7, locationData);
                if (locationData != null) {
                    location = locationData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6400L))
            {
                androidx.lifecycle.LiveData<Boolean> allDayData = viewModel != null ? viewModel.deleteVisible : null;
                updateLiveDataRegistration(8, allDayData);
                // A null allDay unboxes to false, which gives GONE below.
                allDay = safeUnbox(allDayData != null ? allDayData.getValue() : null);
                dirtyFlags |= allDay ? 16384L : 8192L;
                startLayoutVISIBLE = allDay ? View.VISIBLE : View.GONE;
            }
            if (0 != (dirtyFlags & 6656L))
            {
                androidx.lifecycle.LiveData<String> notesData = viewModel != null ? viewModel.typeLabel : null;
                updateLiveDataRegistration(9, notesData);
                if (notesData != null) {
                    notes = notesData.getValue();
                }
            }
            if (0 != (dirtyFlags & 7168L))
            {
                androidx.lifecycle.LiveData<String> descriptionData = viewModel != null ? viewModel.organizerLabel : null;
                updateLiveDataRegistration(10, descriptionData);
                if (descriptionData != null) {
                    description = descriptionData.getValue();
                }
            }
        }

        // Applied only when loading (64), the presenter or a full rebind changed. 6208 = 64 +
        // 6144.
        if (0 != (dirtyFlags & 6208L))
        {
            this.allDayRadio.setEnabled(enabled);
            this.saveButton.setEnabled(enabled);
            this.timedRadio.setEnabled(enabled);
            this.busyRadio.setEnabled(enabled);
        }

        if (0 != (dirtyFlags & 6656L))        // notes
        {
            TextViewBindingAdapter.setText(this.notesInput, notes);
        }
        if (0 != (dirtyFlags & 6145L))        // title
        {
            TextViewBindingAdapter.setText(this.titleInput, title);
        }
        if (0 != (dirtyFlags & 6400L))        // allDay
        {
            // Visibility comes from allDay: VISIBLE when true and GONE otherwise.
            this.saveButton.setVisibility(startLayoutVISIBLE);
        }
        if (0 != (dirtyFlags & 6152L))        // endDate
        {
            TextViewBindingAdapter.setText(this.endInput, endDate);
        }
        // Only a full rebind attaches the watchers, so a presenter change does not attach them
        // again.
        if (0 != (dirtyFlags & 4096L))        // listeners
        {
            TextViewBindingAdapter.setTextWatcher(this.endInput, null, null, null, this.startDateCallback);
            TextViewBindingAdapter.setTextWatcher(this.descriptionInput, null, null, null, this.endDateCallback);
            TextViewBindingAdapter.setTextWatcher(this.calendarInput, null, null, null, this.timeCallback);
        }
        if (0 != (dirtyFlags & 6146L))        // startDate
        {
            TextViewBindingAdapter.setText(this.startInput, startDate);
        }
        if (0 != (dirtyFlags & 6176L))        // endTime
        {
            TextViewBindingAdapter.setText(this.descriptionInput, endTime);
        }
        if (0 != (dirtyFlags & 7168L))        // description
        {
            TextViewBindingAdapter.setText(this.organizerInput, description);
        }
        if (0 != (dirtyFlags & 6160L))        // startTime
        {
            TextViewBindingAdapter.setText(this.attendeesInput, startTime);
        }
        if (0 != (dirtyFlags & 6148L))        // calendar
        {
            TextViewBindingAdapter.setText(this.calendarInput, calendar);
        }
        if (0 != (dirtyFlags & 6272L))        // location
        {
            TextViewBindingAdapter.setText(this.locationInput, location);
        }
    }

/**
 * Any set bit, including a bit set by a field change, counts as pending.
 */
@Override public final boolean hasPendingBindings(){	synchronized(this){if(dirtyFlags!=0L)return true;}return false;}

    @Override
    public final void invalidateAll()
    {
        synchronized(this)
        {
            // Assigns rather than ORs. 4096 is part of every mask, so this one bit still refreshes
            // every view.
            this.dirtyFlags = 4096L;
        }
        requestRebind();
    }

}
