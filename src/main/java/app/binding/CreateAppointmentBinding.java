package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixrato.matrixgo.ui.calendar.create.AppointmentEditorViewModel;

/**
 * View holder for the create-appointment screen. A concrete subclass supplies setPresenter and the
 * binding logic.
 */
public abstract class CreateAppointmentBinding extends ViewDataBinding {
    @NonNull
    public final TextInputEditText attendeesInput;
    @NonNull
    public final TextInputEditText notesInput;
    @NonNull
    public final RadioButton busyRadio;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final RadioButton allDayRadio;
    @NonNull
    public final TextInputEditText locationInput;
    @NonNull
    public final TextInputEditText descriptionInput;
    @NonNull
    public final RadioButton timedRadio;
    @NonNull
    public final TextInputEditText organizerInput;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final TextInputLayout titleLayout;
    @NonNull
    public final TextInputEditText titleInput;
    /**
     * startInput and endInput may be null, so callers must check them before use. Every other view
     * is marked non-null.
     */
    @Nullable
    public final TextInputEditText startInput;
    @Nullable
    public final TextInputEditText endInput;
    @NonNull
    public final TextInputLayout locationLayout;
    @NonNull
    public final TextInputLayout organizerLayout;
    @NonNull
    public final TextInputLayout attendeesLayout;
    @NonNull
    public final TextInputEditText calendarInput;
    @NonNull
    public final TextInputLayout recurrenceLayout;
    @NonNull
    public final Toolbar toolbar;

    @Bindable
    public AppointmentEditorViewModel presenter;

    /**
     * The parameter order differs from the field order. A subclass must pass views in the order of
     * this parameter list, not the declaration order.
     */
    public CreateAppointmentBinding(DataBindingComponent component, View root, TextInputLayout titleLayout, RadioButton allDayRadio, TextInputEditText titleInput, TextInputEditText startInput, Button saveButton, TextInputEditText endInput, TextInputEditText locationInput, TextInputLayout locationLayout, FloatingActionButton fab, TextInputEditText descriptionInput, RadioButton timedRadio, TextInputEditText organizerInput, TextInputLayout organizerLayout, RadioButton busyRadio, TextInputEditText attendeesInput, TextInputLayout attendeesLayout, TextInputEditText recurrenceInput, TextInputLayout recurrenceLayout, RadioGroup radioGroup, Toolbar toolbar, TextInputEditText notesInput) {
        // 11 is the number of observable local fields the subclass may watch.
        super(component, root, 11);
        this.titleLayout = titleLayout;
        this.allDayRadio = allDayRadio;
        this.titleInput = titleInput;
        this.startInput = startInput;
        this.saveButton = saveButton;
        this.endInput = endInput;
        this.locationInput = locationInput;
        this.locationLayout = locationLayout;
        this.fab = fab;
        this.descriptionInput = descriptionInput;
        this.timedRadio = timedRadio;
        this.organizerInput = organizerInput;
        this.organizerLayout = organizerLayout;
        this.busyRadio = busyRadio;
        this.attendeesInput = attendeesInput;
        this.attendeesLayout = attendeesLayout;
        this.calendarInput = recurrenceInput;
        this.recurrenceLayout = recurrenceLayout;
        this.radioGroup = radioGroup;
        this.toolbar = toolbar;
        this.notesInput = notesInput;
    }

    /**
     * Implemented by the concrete binding, which should store the presenter in the bindable field
     * above.
     */
    public abstract void setPresenter(@Nullable AppointmentEditorViewModel presenter);
}
