/*
 * Declares the view fields and presenter variable for the appointment editor screen and leaves the
 * binding logic to a subclass. The constructor stores each view it receives in a final field and
 * builds the base class with 11 local field slots. A subclass supplies setPresenter, the way the
 * bindable presenter field gets its value.
 */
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
 * Exposes each view as a public final field, so code holding the binding can reach views without
 * looking them up.
 */
public abstract class CreateAppointmentBinding extends ViewDataBinding {
    @NonNull
    public final TextInputEditText startInput;
    @NonNull
    public final TextInputEditText typeInput;
    @NonNull
    public final RadioButton busyRadio;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final RadioButton allDayRadio;
    @NonNull
    public final TextInputEditText endInput;
    @NonNull
    public final TextInputEditText descriptionInput;
    @NonNull
    public final RadioButton timedRadio;
    @NonNull
    public final TextInputEditText organizerInput;
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final TextInputLayout caseLayout;
    @NonNull
    public final TextInputEditText attendeesInput;
    /**
     * caseInput and locationInput may be null, so callers must check them before use. Every other view
     * is marked non-null.
     */
    @Nullable
    public final TextInputEditText caseInput;
    @Nullable
    public final TextInputEditText locationInput;
    @NonNull
    public final TextInputLayout locationLayout;
    @NonNull
    public final TextInputLayout organizerLayout;
    @NonNull
    public final TextInputLayout attendeesLayout;
    @NonNull
    public final TextInputEditText subjectInput;
    @NonNull
    public final TextInputLayout subjectLayout;
    @NonNull
    public final Toolbar toolbar;

    @Bindable
    public AppointmentEditorViewModel presenter;

    /**
     * Takes the component, the root and 21 views in a parameter order that differs from the field
     * order, so each view must go in its own position; arguments are stored without null checks.
     */
    public CreateAppointmentBinding(DataBindingComponent component, View root, TextInputLayout caseLayout, RadioButton allDayRadio, TextInputEditText attendeesInput, TextInputEditText caseInput, Button deleteButton, TextInputEditText locationInput, TextInputEditText endInput, TextInputLayout locationLayout, FloatingActionButton fab, TextInputEditText descriptionInput, RadioButton timedRadio, TextInputEditText organizerInput, TextInputLayout organizerLayout, RadioButton busyRadio, TextInputEditText startInput, TextInputLayout attendeesLayout, TextInputEditText subjectInput, TextInputLayout subjectLayout, RadioGroup radioGroup, Toolbar toolbar, TextInputEditText typeInput) {
        // The 11 is the number of observable local fields for which the base class reserves
        // listener slots.
        super(component, root, 11);
        this.caseLayout = caseLayout;
        this.allDayRadio = allDayRadio;
        this.attendeesInput = attendeesInput;
        this.caseInput = caseInput;
        this.deleteButton = deleteButton;
        this.locationInput = locationInput;
        this.endInput = endInput;
        this.locationLayout = locationLayout;
        this.fab = fab;
        this.descriptionInput = descriptionInput;
        this.timedRadio = timedRadio;
        this.organizerInput = organizerInput;
        this.organizerLayout = organizerLayout;
        this.busyRadio = busyRadio;
        this.startInput = startInput;
        this.attendeesLayout = attendeesLayout;
        this.subjectInput = subjectInput;
        this.subjectLayout = subjectLayout;
        this.radioGroup = radioGroup;
        this.toolbar = toolbar;
        this.typeInput = typeInput;
    }

    /**
     * Left to the concrete binding; the parameter accepts null.
     */
    public abstract void setPresenter(@Nullable AppointmentEditorViewModel presenter);
}
