/*
 * Binds a login form's views to a LoginViewModel in both directions with Android data binding.
 * Changes in the model's observables and LiveData set bits in mDirtyFlags through onFieldChange
 * and its helpers, setViewModel and invalidateAll set wider bits, and each of these paths requests
 * a rebind. executeBindings then takes and clears the flags under the object's lock and writes
 * only the dirtied values into the views. The four InverseBindingListener objects carry user edits
 * of the user name, password, server and remember switch back into the model, which marks those
 * values dirty again. The listeners are attached only on a pass carrying the full-rebind bit,
 * which the constructor's invalidateAll call sets.
 */
package app.binding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixrato.matrixgo.ui.login.LoginViewModel;

import java.util.WeakHashMap;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.BR;

/**
 * A binding class for the login fragment; the views it drives are fields of LoginFormBinding, and
 * the bound view model is read through the inherited viewModel field.
 */
public final class LoginFragmentBinding extends LoginFormBinding {

    /**
     * Maps the layout ids of views that have no binding expression to their slots in the bindings
     * array, so mapBindings can place them at indices 6 through 10; the bound views take indices 0
     * through 5.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 6);
        sViewsWithIds.put(R.id.login_fields, 7);
        sViewsWithIds.put(R.id.login_button, 8);
        sViewsWithIds.put(R.id.login_progress, 9);
        sViewsWithIds.put(R.id.biometric_container, 10);
    }
    // two-way binding listeners
    public final InverseBindingListener serverWatcher;
    public final InverseBindingListener passwordWatcher;
    public final InverseBindingListener rememberCheckedListener;
    public final InverseBindingListener usernameWatcher;
    /**
     * One bit for each observed value (0x1 registerAvailable through 0x400 rememberLabel, in local
     * field id order), 0x800 for a new view model and 0x1000 for a full rebind. It is read and
     * written only while holding this object's lock.
     */
    public long mDirtyFlags;

    public LoginFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an 11-slot array from the inflated view tree, and the private
        // constructor casts each slot to the view type that LoginFormBinding expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private LoginFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.LinearLayout) bindings[10]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[9]
            , (android.widget.Button) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            );
        // Each watcher reads the view's current value, then writes it into the matching model
        // field; with no view model, or a null field, the user's edit is dropped without error.
        this.serverWatcher = new InverseBindingListener() {
            @Override
            public final void onChange() {
                // Copies the server field's text back into the view model.
                String text = TextViewBindingAdapter.getTextString(serverField);
                // Copies the field into a local so one consistent reference is checked for null
                // and then used, even if setViewModel runs in between.
                LoginViewModel vm = viewModel;
                if (vm != null) {
                    ObservableField<String> server = vm.server;
                    if (server != null) {
                        // Setting the observable fires onFieldChange case 9, which dirties 0x200
                        // and rebinds the field; the data binding text adapter skips setText when
                        // the text is unchanged, so this round trip does not loop.
                        server.set(text);
                    }
                }
            }
        };
        this.passwordWatcher = new InverseBindingListener() {
            @Override
            public final void onChange() {
                // Copies the password field's text back into the view model.
                String text = TextViewBindingAdapter.getTextString(passwordField);
                LoginViewModel vm = viewModel;
                if (vm != null) {
                    ObservableField<String> password = vm.password;
                    if (password != null) {
                        password.set(text);
                    }
                }
            }
        };
        // The switch listener feeds rememberCreds; on the way back, executeBindings calls
        // setChecked only when the state differs, which stops the value bouncing between view and
        // model.
        this.rememberCheckedListener = new InverseBindingListener() {
            @Override
            public final void onChange() {
                // Copies the switch state back into the view model.
                boolean remember = rememberSwitch.isChecked();
                LoginViewModel vm = viewModel;
                if (vm != null) {
                    ObservableBoolean creds = vm.rememberCreds;
                    if (creds != null) {
                        creds.set(remember);
                    }
                }
            }
        };
        this.usernameWatcher = new InverseBindingListener() {
            @Override
            public final void onChange() {
                // Copies the user name field's text back into the view model.
                String text = TextViewBindingAdapter.getTextString(userNameField);
                LoginViewModel vm = viewModel;
                if (vm != null) {
                    ObservableField<String> user = vm.username;
                    if (user != null) {
                        user.set(text);
                    }
                }
            }
        };
        // Every bit is marked dirty, but invalidateAll() below overwrites this with 0x1000.
        this.mDirtyFlags = -1L;
        // Clears the tags that mapBindings used to find the bound views, so the tags do not linger
        // on the views.
        this.forgotPasswordButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.userNameField.setTag(null);
        this.rememberSwitch.setTag(null);
        this.passwordField.setTag(null);
        this.serverField.setTag(null);
        // Links the root view to this binding so the binding can later be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Full rebind. Assigning 4096 (0x1000) replaces any pending bits instead of adding to them,
     * but every mask in executeBindings() includes 0x1000, so every view is still refreshed.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4096;
        }
        // Requests a pass outside the lock; executeBindings takes the lock itself.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including a lone 0x800 from setViewModel, means views still show
            // stale values.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is known; for any other id the method returns false and
        // changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.ixrato.matrixgo.ui.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(com.ixrato.matrixgo.ui.login.LoginViewModel viewModel) {
        // The field is assigned before the 0x800 bit is set so the next executeBindings reads the
        // new model; because 0x800 is part of every view mask, every view is refreshed from it.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Tells observers of this binding's own viewModel property that it changed, separate from
        // the view rebind requested next.
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // The case number is the local field id given to updateRegistration or
        // updateLiveDataRegistration in executeBindings, so case 9 is viewModel.server and case 10
        // is rememberLabel. Returning true tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRegisterAvailable(fieldId);
            case 1 :
                return onChangeViewModelRememberCreds(fieldId);
            case 2 :
                return onChangeViewModelServerHighlighted(fieldId);
            case 3 :
                return onChangeViewModelServerVisible(fieldId);
            case 4 :
                return onChangeViewModelPassword(fieldId);
            case 5 :
                return onChangeViewModelUsername(fieldId);
            case 6 :
                return onChangeViewModelRememberVisibility(fieldId);
            case 7 :
                return onChangeViewModelBusy(fieldId);
            case 8 :
                return onChangeViewModelUsernameVisible(fieldId);
            case 9 :
                return onChangeViewModelServer(fieldId);
            case 10 :
                // Only fieldId 0 (BR._all), a change of the whole value, dirties the label; any
                // other id returns false and leaves the flags alone.
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x400L;
                        changed = true;
                    }
                }
                return changed;
            default :
                return false;
        }
    }
    /**
     * Like its siblings below, this helper sets one bit under the lock and returns true only for
     * fieldId 0. For example, a change to serverHighlighted sets 0x4, which the 0x1804 mask then
     * picks up.
     */
    public final boolean onChangeViewModelServerHighlighted(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelBusy(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelServerVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelUsername(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelRememberCreds(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelRegisterAvailable(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelUsernameVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelRememberVisibility(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelPassword(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelServer(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags in one locked step means a change arriving during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        com.ixrato.matrixgo.ui.login.LoginViewModel viewModel = this.viewModel;
        boolean rememberChecked;
        int serverTint;
        int serverVisibility;
        String passwordText;
        String usernameText;
        int rememberSwitchVisibility;
        boolean notBusy;
        int usernameVisibility;
        String serverText;
        String rememberLabel;

        // 0x1fff covers bits 0 through 12. When none of them is set, every value keeps its default
        // and no view setter below runs, since each setter tests a mask built from the same bits.
        if ((dirtyFlags & 0x1fffL) != 0L) {
            // Each block tests its own bit OR'd with 0x1800, so a new view model or a full rebind
            // reloads every value. For example, a password edit leaves only 0x10 set, so only the
            // 0x1810 block and the password setter run.
            if ((dirtyFlags & 0x1802L) != 0L) {
                ObservableBoolean rememberCreds;
                if (viewModel != null) {
                    rememberCreds = viewModel.rememberCreds;
                } else {
                    rememberCreds = null;
                }
                // Moves the listener for local id 1 onto the current observable; a null argument
                // drops the registration, so swapping models stops updates from the old one.
                updateRegistration(1, rememberCreds);
                if (rememberCreds != null) {
                    rememberChecked = rememberCreds.get();
                } else {
                    rememberChecked = false;
                }
            } else {
                rememberChecked = false;
            }
            // The highlight bit picks between two color resources, which are resolved against the
            // server field's context to a packed color used as its background tint.
            long highlightFlags = dirtyFlags & 0x1804L;
            if (highlightFlags != 0L) {
                ObservableBoolean highlighted;
                if (viewModel != null) {
                    highlighted = viewModel.serverHighlighted;
                } else {
                    highlighted = null;
                }
                updateRegistration(2, highlighted);
                boolean isHighlighted;
                if (highlighted != null) {
                    isHighlighted = highlighted.get();
                } else {
                    isHighlighted = false;
                }
                if (highlightFlags != 0L) {
                    // Records in the local flags which branch was taken (0x10000 for highlighted,
                    // 0x8000 otherwise).
                    dirtyFlags |= isHighlighted ? 65536L : 32768L;
                }
                Context context;
                int colorRes;
                if (isHighlighted) {
                    context = serverField.getContext();
                    colorRes = R.color.field_tint_error;
                } else {
                    context = serverField.getContext();
                    colorRes = R.color.field_tint;
                }
                serverTint = context.getColor(colorRes);
            } else {
                serverTint = 0;
            }
            long serverVisibleFlags = dirtyFlags & 0x1808L;
            if (serverVisibleFlags != 0L) {
                ObservableBoolean serverVisible;
                if (viewModel != null) {
                    serverVisible = viewModel.serverVisible;
                } else {
                    serverVisible = null;
                }
                updateRegistration(3, serverVisible);
                boolean isServerVisible;
                if (serverVisible != null) {
                    isServerVisible = serverVisible.get();
                } else {
                    isServerVisible = false;
                }
                if (serverVisibleFlags != 0L) {
                    dirtyFlags |= isServerVisible ? 262144L : 131072L;
                }
                // A false or missing serverVisible gives View.GONE, so with no view model the
                // server field is hidden.
                if (!isServerVisible) {
                    serverVisibility = View.GONE;
                } else {
                    serverVisibility = View.VISIBLE;
                }
            } else {
                serverVisibility = 0;
            }
            if ((dirtyFlags & 0x1810L) != 0L) {
                ObservableField password;
                if (viewModel != null) {
                    password = viewModel.password;
                } else {
                    password = null;
                }
                updateRegistration(4, password);
                if (password != null) {
                    passwordText = (String) password.get();
                } else {
                    passwordText = null;
                }
            } else {
                passwordText = null;
            }
            if ((dirtyFlags & 0x1820L) != 0L) {
                ObservableField username;
                if (viewModel != null) {
                    username = viewModel.username;
                } else {
                    username = null;
                }
                updateRegistration(5, username);
                if (username != null) {
                    usernameText = (String) username.get();
                } else {
                    usernameText = null;
                }
            } else {
                usernameText = null;
            }
            if ((dirtyFlags & 0x1840L) != 0L) {
                ObservableInt rememberVisibility;
                if (viewModel != null) {
                    rememberVisibility = viewModel.rememberVisibility;
                } else {
                    rememberVisibility = null;
                }
                updateRegistration(6, rememberVisibility);
                if (rememberVisibility != null) {
                    rememberSwitchVisibility = rememberVisibility.get();
                } else {
                    // A missing ObservableInt gives 0, which equals View.VISIBLE, so unlike the
                    // server and user name fields the switch stays shown with no view model.
                    rememberSwitchVisibility = 0;
                }
            } else {
                rememberSwitchVisibility = 0;
            }
            // 0x1881 joins busy (0x80) with registerAvailable (0x1), so a change in either
            // recomputes the forgot-password button's visibility below.
            long busyFlags = dirtyFlags & 0x1881L;
            if (busyFlags != 0L) {
                androidx.lifecycle.LiveData<Boolean> busy;
                if (viewModel != null) {
                    busy = viewModel.busy;
                } else {
                    busy = null;
                }
                updateLiveDataRegistration(7, busy);
                // safeUnbox turns a null LiveData value into false, so an unset busy value counts
                // as not busy.
                boolean isBusy = safeUnbox(busy != null ? busy.getValue() : null);
                notBusy = !isBusy;
                if (busyFlags != 0L) {
                    if (!isBusy) {
                        // 0x100000 marks that the form is not busy; only when it is set is
                        // registerAvailable read and registered below.
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
            } else {
                notBusy = false;
            }
            long usernameVisibleFlags = dirtyFlags & 0x1900L;
            if (usernameVisibleFlags != 0L) {
                ObservableBoolean usernameVisible;
                if (viewModel != null) {
                    usernameVisible = viewModel.usernameVisible;
                } else {
                    usernameVisible = null;
                }
                updateRegistration(8, usernameVisible);
                boolean isUsernameVisible;
                if (usernameVisible != null) {
                    isUsernameVisible = usernameVisible.get();
                } else {
                    isUsernameVisible = false;
                }
                if (usernameVisibleFlags != 0L) {
                    dirtyFlags |= isUsernameVisible ? 4194304L : 2097152L;
                }
                // A false or missing usernameVisible hides the user name field with 8 (View.GONE).
                if (!isUsernameVisible) {
                    usernameVisibility = View.GONE;
                } else {
                    usernameVisibility = View.VISIBLE;
                }
            } else {
                usernameVisibility = 0;
            }
            if ((dirtyFlags & 0x1a00L) != 0L) {
                ObservableField server;
                if (viewModel != null) {
                    server = viewModel.server;
                } else {
                    server = null;
                }
                updateRegistration(9, server);
                if (server != null) {
                    serverText = (String) server.get();
                } else {
                    serverText = null;
                }
            } else {
                serverText = null;
            }
            // rememberLabel has local id 10, which is why its change sets 0x400 in onFieldChange's
            // case 10.
            if ((dirtyFlags & 0x1c00L) != 0L) {
                androidx.lifecycle.LiveData<String> label;
                if (viewModel != null) {
                    label = viewModel.rememberLabel;
                } else {
                    label = null;
                }
                updateLiveDataRegistration(10, label);
                if (label != null) {
                    rememberLabel = label.getValue();
                } else {
                    rememberLabel = null;
                }
            } else {
                rememberLabel = null;
            }
        } else {
            notBusy = false;
            usernameVisibility = 0;
            rememberLabel = null;
            rememberChecked = false;
            usernameText = null;
            serverTint = 0;
            serverVisibility = 0;
            passwordText = null;
            rememberSwitchVisibility = 0;
            serverText = null;
        }
        int forgotPasswordVisibility;
        boolean registerAvailable;
        if ((dirtyFlags & 0x100000L) != 0L) {
            androidx.lifecycle.LiveData<Boolean> available;
            if (viewModel != null) {
                available = viewModel.registerAvailable;
            } else {
                available = null;
            }
            forgotPasswordVisibility = 0;
            updateLiveDataRegistration(0, available);
            registerAvailable = safeUnbox(available != null ? available.getValue() : null);
        } else {
            forgotPasswordVisibility = 0;
            registerAvailable = false;
        }
        // The register button is shown only while not busy and registration is available.
        long registerFlags = dirtyFlags & 0x1881L;
        if (registerFlags != 0L) {
            // Worked cases: busy true gives registerAvailable false and View.GONE; busy false with
            // registerAvailable true gives View.VISIBLE; a null registerAvailable unboxes to false
            // and gives View.GONE.
            if (!notBusy) {
                registerAvailable = false;
            }
            if (registerFlags != 0L) {
                dirtyFlags |= registerAvailable ? 16384L : 8192L;
            }
            forgotPasswordVisibility = registerAvailable ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x1881L) != 0L) {
            this.forgotPasswordButton.setVisibility(forgotPasswordVisibility);
        }
        if ((dirtyFlags & 0x1820L) != 0L) {
            TextViewBindingAdapter.setText(this.userNameField, usernameText);
        }
        if ((dirtyFlags & 0x1900L) != 0L) {
            this.userNameField.setVisibility(usernameVisibility);
        }
        // The three text watchers and the switch listener are attached only on the full-rebind bit
        // 0x1000, which only invalidateAll() sets. setViewModel (0x800) alone never re-attaches them.
        if ((dirtyFlags & 0x1000L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.userNameField, null, null, null, usernameWatcher);
            CompoundButton button = this.rememberSwitch;
            InverseBindingListener checkedListener = rememberCheckedListener;
            // A null listener clears the switch's change listener; otherwise the adapter installs
            // one that forwards each check change to rememberCheckedListener.
            if (checkedListener == null) {
                button.setOnCheckedChangeListener(null);
            } else {
                CompoundButtonBindingAdapter.setListeners(button, null, checkedListener);
            }
            TextViewBindingAdapter.setTextWatcher(this.passwordField, null, null, null, passwordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.serverField, null, null, null, serverWatcher);
        }
        if ((dirtyFlags & 0x1840L) != 0L) {
            this.rememberSwitch.setVisibility(rememberSwitchVisibility);
        }
        if ((dirtyFlags & 0x1c00L) != 0L) {
            TextViewBindingAdapter.setText(this.rememberSwitch, rememberLabel);
        }
        if ((dirtyFlags & 0x1802L) != 0L) {
            SwitchCompat compat = this.rememberSwitch;
            // Calling setChecked only on a real difference keeps the checked listener from firing
            // and writing the same value back into rememberCreds.
            if (compat.isChecked() != rememberChecked) {
                compat.setChecked(rememberChecked);
            }
        }
        if ((dirtyFlags & 0x1810L) != 0L) {
            TextViewBindingAdapter.setText(this.passwordField, passwordText);
        }
        if ((dirtyFlags & 0x1804L) != 0L) {
            EditText text = this.serverField;
            // valueOf builds a list with one color for all states, so the tint does not vary with
            // focus or pressed state.
            ColorStateList list = ColorStateList.valueOf(serverTint);
            ViewCompat.setBackgroundTintList(text, list);
        }
        if ((dirtyFlags & 0x1a00L) != 0L) {
            // A null serverText, from a missing model or field, is passed to the adapter as is.
            TextViewBindingAdapter.setText(this.serverField, serverText);
        }
        if ((dirtyFlags & 0x1808L) != 0L) {
            this.serverField.setVisibility(serverVisibility);
        }
    }
}
