/*
 * Declares the abstract binding for the document upload screen. It holds the form, progress and
 * toolbar views of that layout, along with a nullable file upload view model. Subclasses supply
 * every view to the constructor and implement setViewModel, and the base class reserves five
 * observed-field slots for LiveData sources.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrato.matrixgo.ui.documents.upload.FileUploadViewModel;

public abstract class DocumentUploadBinding extends ViewDataBinding
{
    // views
    public final com.google.android.material.textfield.TextInputEditText caseInput;
    public final Button doneButton;
    public final FloatingActionButton attachButton;
    public final TextView fileNameText;
    public final CircularProgressIndicator progressCircle;
    public final TextView hintText;
    public final TextInputLayout typeLayout;
    public final TextInputLayout caseLayout;
    public final TextInputLayout descriptionLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText typeInput;
    @NonNull
    public final RelativeLayout uploadContainer;
    @NonNull
    public final LinearProgressIndicator progressBar;

    // variables
    @Nullable
    public FileUploadViewModel viewModel;

    public DocumentUploadBinding(@NonNull DataBindingComponent bindingComponent,
                                 @NonNull View root,
                                 @NonNull TextInputEditText caseInput,
                                 @NonNull Button doneButton,
                                 @NonNull FloatingActionButton attachButton,
                                 @NonNull TextView fileNameText,
                                 @NonNull CircularProgressIndicator progressCircle,
                                 @NonNull TextView hintText,
                                 TextInputLayout caseLayout,
                                 TextInputLayout typeLayout,
                                 TextInputLayout descriptionLayout,
                                 @NonNull Toolbar toolbar,
                                 @NonNull TextInputEditText typeInput,
                                 @NonNull RelativeLayout uploadContainer,
                                 @NonNull LinearProgressIndicator progressBar)
    {
        // 5 is the number of observed local field slots, so slot numbers passed to
        // updateLiveDataRegistration must stay below it, or the base class's observer array is
        // indexed out of range.
        super(bindingComponent, root, 5);
        this.caseInput = caseInput;
        this.doneButton = doneButton;
        this.attachButton = attachButton;
        this.fileNameText = fileNameText;
        this.progressCircle = progressCircle;
        this.hintText = hintText;
        this.caseLayout = caseLayout;
        this.typeLayout = typeLayout;
        this.descriptionLayout = descriptionLayout;
        this.toolbar = toolbar;
        this.typeInput = typeInput;
        this.uploadContainer = uploadContainer;
        this.progressBar = progressBar;
    }

    /**
     * Subclasses decide how the model reaches the views; the field above only holds it.
     */
    public abstract void setViewModel(@Nullable FileUploadViewModel viewModel);
}
