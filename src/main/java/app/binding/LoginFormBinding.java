/*
 * Abstract base for a login form binding. It keeps final references to the form's input fields,
 * buttons, switch, progress indicator and layouts, plus the current LoginViewModel. Subclasses
 * supply setViewModel and the binding logic.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import com.ixrato.matrixgo.ui.login.LoginViewModel;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class LoginFormBinding extends ViewDataBinding {

    public final Button forgotPasswordButton;

    public final Button loginButton;

    public final CircularProgressIndicator progressIndicator;

    public final EditText serverField;
    public final EditText userNameField;
    public final SwitchCompat rememberSwitch;
    public final EditText passwordField;

    public final LinearLayout formLayout;
    public final LinearLayout biometricContainer;

    /**
     * The constructor does not set this field, and it is left mutable so it can be replaced after
     * construction.
     */
    public LoginViewModel viewModel;

    public LoginFormBinding(DataBindingComponent bindingComponent, View root,
                            LinearLayout biometricContainer, CircularProgressIndicator progressIndicator,
                            Button loginButton, LinearLayout formLayout, Button forgotPasswordButton,
                            EditText userNameField, SwitchCompat rememberSwitch, EditText passwordField, EditText serverField
                                           ) {
        // The 11 passed to ViewDataBinding is the number of observable field slots a subclass may
        // register.
        super(bindingComponent, root, 11);
        this.biometricContainer = biometricContainer;
        this.progressIndicator = progressIndicator;
        this.loginButton = loginButton;
        this.formLayout = formLayout;
        this.forgotPasswordButton = forgotPasswordButton;
        this.userNameField = userNameField;
        this.rememberSwitch = rememberSwitch;
        this.passwordField = passwordField;
        this.serverField = serverField;
    }

    /**
     * Nothing in this class requests a rebind for a new view model; that is left to
     * implementations.
     */
    public abstract void setViewModel(LoginViewModel viewModel);

}
