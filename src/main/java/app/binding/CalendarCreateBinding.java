/*
 * Binds the appointment editor form to the editor view model's eleven LiveData sources, one per
 * local field slot, and writes three text inputs back to it. Setting the presenter or invalidating
 * raises a dirty bit and requests a rebind, and each LiveData change arrives through onFieldChange
 * and marks its own bit. executeBindings copies and clears the flags, re-registers and reads each
 * source whose mask is hit, then pushes the values into the views. The inverse listeners are
 * installed only on a full invalidation; they post edited location, description and subject text
 * back into the model, which feeds the next pass.
 */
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

public final class CalendarCreateBinding extends CreateAppointmentBinding
{
    /**
     * Maps each view id to its index, 14 to 27, in the 28-slot array that mapBindings fills. The
     * lower indices hold the root at 0 and the views whose tags the constructor clears.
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
     * Bits 1 to 1024 track local slots 0 to 10, 2048 a new presenter and 4096 a full invalidation.
     * The starting -1 is replaced with 4096 by the constructor's invalidateAll.
     */
    public long dirtyFlags = -1L;

    // inverse binding listeners writing the edited text back into the view model
    @NonNull
    public final InverseBindingListener locationCallback = new InverseBindingListener()
    {
        // Once the text watcher is installed, this runs after each edit of the location input and
        // copies the text into the presenter's location source.
        @Override
        public final void onChange()
        {
            // postValue hands the value to the main thread later, rather than setting it within
            // this text change.
            String value = TextViewBindingAdapter.getTextString(locationInput);
            AppointmentEditorViewModel viewModel = CalendarCreateBinding.this.presenter;
            // With no presenter or no location source, the edit is dropped, and nothing is
            // buffered for a presenter set later.
            if(viewModel != null) {
                androidx.lifecycle.MutableLiveData liveData = viewModel.location;
                if(liveData != null) {
                    liveData.postValue(value);
                }
            }
        }
    };
    @NonNull
    public final InverseBindingListener descriptionCallback = new InverseBindingListener()
    {
        // This follows the same path as the location listener, writing the description input into
        // the presenter's description source.
        @Override
        public final void onChange()
        {
            String value = TextViewBindingAdapter.getTextString(descriptionInput);
            AppointmentEditorViewModel viewModel = CalendarCreateBinding.this.presenter;
            if(viewModel != null) {
                androidx.lifecycle.MutableLiveData liveData = viewModel.description;
                if(liveData != null) {
                    liveData.postValue(value);
                }
            }
        }
    };
    @NonNull
    public final InverseBindingListener subjectCallback = new InverseBindingListener()
    {
        // The same path again, for the subject input and the presenter's subject source.
        @Override
        public final void onChange()
        {
            String value = TextViewBindingAdapter.getTextString(subjectInput);
            AppointmentEditorViewModel viewModel = CalendarCreateBinding.this.presenter;
            if(viewModel != null) {
                androidx.lifecycle.MutableLiveData liveData = viewModel.subject;
                if(liveData != null) {
                    liveData.postValue(value);
                }
            }
        }
    };

    public CalendarCreateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root)
    {
        // mapBindings walks the root's view tree once and returns the 28 slots indexed below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, null, VIEW_ID_MAP));
    }

    private CalendarCreateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings)
    {
        // Each cast must match the view found at that index, or a ClassCastException is thrown
        // while the binding is built.
        super(bindingComponent, root, (TextInputLayout) bindings[16], (RadioButton) bindings[6], (TextInputEditText) bindings[11], (TextInputEditText) bindings[1], (Button) bindings[13], (TextInputEditText) bindings[12], (TextInputEditText) bindings[9], (TextInputLayout) bindings[22], (FloatingActionButton) bindings[27], (TextInputEditText) bindings[10], (RadioButton) bindings[7], (TextInputEditText) bindings[4], (TextInputLayout) bindings[19], (RadioButton) bindings[5], (TextInputEditText) bindings[8], (TextInputLayout) bindings[21], (TextInputEditText) bindings[2], (TextInputLayout) bindings[17], (RadioGroup) bindings[23], (Toolbar) bindings[14], (TextInputEditText) bindings[3]);
        // Clears the tags the layout used to mark bound views, now that mapBindings has located
        // them.
        this.allDayRadio.setTag(null);
        this.typeInput.setTag(null);
        this.attendeesInput.setTag(null);
        this.deleteButton.setTag(null);
        this.locationInput.setTag(null);
        this.caseInput.setTag(null);
        this.descriptionInput.setTag(null);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        this.timedRadio.setTag(null);
        this.organizerInput.setTag(null);
        this.busyRadio.setTag(null);
        this.startInput.setTag(null);
        this.subjectInput.setTag(null);
        this.endInput.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(root);

        // Sets bit 4096, so the first pass fills every view and installs the text watchers.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)
    {
        // Any other variable id returns false, telling the caller this layout does not declare it.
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
            // 2048 is part of every field mask, so the next pass re-registers all eleven sources
            // against the new presenter. A null presenter unregisters them and sets every text to
            // null. It also enables the controls, because loading reads as false, and hides the
            // delete button.
            this.dirtyFlags |= 2048L;
        }

        notifyPropertyChanged(BR.viewModel);

        requestRebind();
    }

    public final boolean onChangeAttendeesLabel(int fieldId)
    {
        // Each onChange method ties one slot to one bit, here slot 0 to bit 1. fieldId 0 is the id
        // a LiveData change reports; other ids leave the flags alone and return false.
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 1L; return true; }
        }
        return false;
    }
    public final boolean onChangeCaseLabel(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 2L; return true; }
        }
        return false;
    }
    public final boolean onChangeSubject(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 4L; return true; }
        }
        return false;
    }
    public final boolean onChangeLocation(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 8L; return true; }
        }
        return false;
    }
    public final boolean onChangeStartLabel(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 16L; return true; }
        }
        return false;
    }
    public final boolean onChangeDescription(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 32L; return true; }
        }
        return false;
    }
    public final boolean onChangeLoading(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 64L; return true; }
        }
        return false;
    }
    public final boolean onChangeEndLabel(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 128L; return true; }
        }
        return false;
    }
    public final boolean onChangeDeleteVisible(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 256L; return true; }
        }
        return false;
    }
    public final boolean onChangeTypeLabel(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 512L; return true; }
        }
        return false;
    }
    private final boolean onChangeOrganizerLabel(int fieldId)
    {
        if (0 == fieldId) {
            synchronized (this) { this.dirtyFlags |= 1024L; return true; }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId)
    {
        // Slots match the first argument of updateLiveDataRegistration in executeBindings.
        // Returning true lets the base class request a rebind, and an unknown slot returns false.
        switch (localFieldId)
        {
            case 0  : return onChangeAttendeesLabel(fieldId);
            case 1  : return onChangeCaseLabel(fieldId);
            case 2  : return onChangeSubject(fieldId);
            case 3  : return onChangeLocation(fieldId);
            case 4  : return onChangeStartLabel(fieldId);
            case 5  : return onChangeDescription(fieldId);
            case 6  : return onChangeLoading(fieldId);
            case 7  : return onChangeEndLabel(fieldId);
            case 8  : return onChangeDeleteVisible(fieldId);
            case 9  : return onChangeTypeLabel(fieldId);
            case 10 : return onChangeOrganizerLabel(fieldId);
        }

        return false;
    }

    @Override
    public final void executeBindings()
    {
        String attendeesLabel   = null;
        String caseLabel        = null;
        String subject          = null;
        String location         = null;
        String startLabel       = null;
        String description      = null;
        boolean enabled         = false;
        String endLabel         = null;
        boolean deleteVisible   = false;
        String typeLabel        = null;
        String organizerLabel   = null;
        int deleteButtonVisibility = 0;
        long dirtyFlags         = 0L;

        // Copying and clearing in one locked block means a bit raised while views are being
        // updated is kept for the following pass.
        synchronized(this)
        {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // The presenter is read once into a local, so every source in this pass comes from the
        // same presenter even if setPresenter runs meanwhile.
        AppointmentEditorViewModel viewModel = presenter;

        // 8191 is bits 1 through 4096 combined, so any slot change, a new presenter or an
        // invalidation starts the read phase.
        if (0 != (dirtyFlags & 8191L))
        {
            // Each mask is the field's own bit plus 2048 and 4096. For attendeesLabel, 1 + 2048 + 4096 =
            // 6145.
            if (0 != (dirtyFlags & 6145L))
            {
                androidx.lifecycle.LiveData<String> attendeesLabelData = viewModel != null ? viewModel.attendeesLabel : null;
                // Registration runs even when attendeesLabelData is null, so slot 0 always follows the
                // current presenter.
                updateLiveDataRegistration(0, attendeesLabelData);
                if (attendeesLabelData != null) {
                    attendeesLabel = attendeesLabelData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6146L))
            {
                androidx.lifecycle.LiveData<String> caseLabelData = viewModel != null ? viewModel.caseLabel : null;
                updateLiveDataRegistration(1, caseLabelData);
                if (caseLabelData != null) {
                    caseLabel = caseLabelData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6148L))
            {
                // Subject, location and description are the two-way fields: these same sources
                // receive the posted text from the inverse listeners.
                androidx.lifecycle.LiveData<String> subjectData = viewModel != null ? viewModel.subject : null;
                updateLiveDataRegistration(2, subjectData);
                if (subjectData != null) {
                    subject = subjectData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6152L))
            {
                androidx.lifecycle.LiveData<String> locationData = viewModel != null ? viewModel.location : null;
                updateLiveDataRegistration(3, locationData);
                if (locationData != null) {
                    location = locationData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6160L))
            {
                androidx.lifecycle.LiveData<String> startLabelData = viewModel != null ? viewModel.startLabel : null;
                updateLiveDataRegistration(4, startLabelData);
                if (startLabelData != null) {
                    startLabel = startLabelData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6176L))
            {
                androidx.lifecycle.LiveData<String> descriptionData = viewModel != null ? viewModel.description : null;
                updateLiveDataRegistration(5, descriptionData);
                if (descriptionData != null) {
                    description = descriptionData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6208L))
            {
                androidx.lifecycle.LiveData<Boolean> loadingData = viewModel != null ? viewModel.loading : null;
                updateLiveDataRegistration(6, loadingData);
                // For example, loading true gives enabled false. A false value, a null value or a
                // null source all unbox to false and give enabled true.
                enabled = !safeUnbox(loadingData != null ? loadingData.getValue() : null);
            }
            if (0 != (dirtyFlags & 6272L))
            {
                androidx.lifecycle.LiveData<String> endLabelData = viewModel != null ? viewModel.endLabel : null;
                updateLiveDataRegistration(7, endLabelData);
                if (endLabelData != null) {
                    endLabel = endLabelData.getValue();
                }
            }
            if (0 != (dirtyFlags & 6400L))
            {
                androidx.lifecycle.LiveData<Boolean> deleteVisibleData = viewModel != null ? viewModel.deleteVisible : null;
                updateLiveDataRegistration(8, deleteVisibleData);
                // A null deleteVisible unboxes to false, which gives GONE below.
                deleteVisible = safeUnbox(deleteVisibleData != null ? deleteVisibleData.getValue() : null);
                // These bits go only into the local copy, and no later check tests them.
                dirtyFlags |= deleteVisible ? 16384L : 8192L;
                deleteButtonVisibility = deleteVisible ? View.VISIBLE : View.GONE;
            }
            if (0 != (dirtyFlags & 6656L))
            {
                androidx.lifecycle.LiveData<String> typeLabelData = viewModel != null ? viewModel.typeLabel : null;
                updateLiveDataRegistration(9, typeLabelData);
                if (typeLabelData != null) {
                    typeLabel = typeLabelData.getValue();
                }
            }
            // 7168 is 1024 + 2048 + 4096, the mask for the organizer slot.
            if (0 != (dirtyFlags & 7168L))
            {
                androidx.lifecycle.LiveData<String> organizerLabelData = viewModel != null ? viewModel.organizerLabel : null;
                updateLiveDataRegistration(10, organizerLabelData);
                if (organizerLabelData != null) {
                    organizerLabel = organizerLabelData.getValue();
                }
            }
        }

        // allDayRadio, timedRadio, busyRadio and deleteButton share the loading mask, so they are
        // disabled while loading is true.
        if (0 != (dirtyFlags & 6208L))
        {
            this.allDayRadio.setEnabled(enabled);
            this.deleteButton.setEnabled(enabled);
            this.timedRadio.setEnabled(enabled);
            this.busyRadio.setEnabled(enabled);
        }

        if (0 != (dirtyFlags & 6656L))        // typeLabel
        {
            TextViewBindingAdapter.setText(this.typeInput, typeLabel);
        }
        if (0 != (dirtyFlags & 6145L))        // attendeesLabel
        {
            TextViewBindingAdapter.setText(this.attendeesInput, attendeesLabel);
        }
        if (0 != (dirtyFlags & 6400L))        // deleteVisible
        {
            // Visibility comes from deleteVisible: VISIBLE when true and GONE otherwise.
            this.deleteButton.setVisibility(deleteButtonVisibility);
        }
        if (0 != (dirtyFlags & 6152L))        // location
        {
            // TextViewBindingAdapter.setText returns early when the text already matches, so a
            // value that came from typing does not fire the watcher again and start a loop.
            TextViewBindingAdapter.setText(this.locationInput, location);
        }
        // Only bit 4096 installs the watchers, so they are set once per invalidateAll and kept
        // across presenter changes. Each watcher calls its inverse listener after the input's text
        // changes.
        if (0 != (dirtyFlags & 4096L))        // listeners
        {
            TextViewBindingAdapter.setTextWatcher(this.locationInput, null, null, null, this.locationCallback);
            TextViewBindingAdapter.setTextWatcher(this.descriptionInput, null, null, null, this.descriptionCallback);
            TextViewBindingAdapter.setTextWatcher(this.subjectInput, null, null, null, this.subjectCallback);
        }
        if (0 != (dirtyFlags & 6146L))        // caseLabel
        {
            TextViewBindingAdapter.setText(this.caseInput, caseLabel);
        }
        if (0 != (dirtyFlags & 6176L))        // description
        {
            TextViewBindingAdapter.setText(this.descriptionInput, description);
        }
        if (0 != (dirtyFlags & 7168L))        // organizerLabel
        {
            TextViewBindingAdapter.setText(this.organizerInput, organizerLabel);
        }
        if (0 != (dirtyFlags & 6160L))        // startLabel
        {
            TextViewBindingAdapter.setText(this.startInput, startLabel);
        }
        if (0 != (dirtyFlags & 6148L))        // subject
        {
            TextViewBindingAdapter.setText(this.subjectInput, subject);
        }
        if (0 != (dirtyFlags & 6272L))        // endLabel
        {
            TextViewBindingAdapter.setText(this.endInput, endLabel);
        }
    }

/**
 * Any bit still set, including one raised after the last pass began, counts as pending.
 */
@Override public final boolean hasPendingBindings(){	synchronized(this){if(dirtyFlags!=0L)return true;}return false;}

    @Override
    public final void invalidateAll()
    {
        synchronized(this)
        {
            // Assigning drops any other pending bits. Nothing is lost, because 4096 is part of
            // every mask and refreshes all views.
            this.dirtyFlags = 4096L;
        }
        requestRebind();
    }

}
