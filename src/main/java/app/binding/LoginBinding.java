/*
 * Keeps the login form and a LoginViewModel in sync. Setting the view model, or a change in any of
 * its eleven observables, sets a bit in mDirtyFlags and schedules a rebind. executeBindings then
 * takes and clears the bits, re-reads only the dirty values, re-registers those observables and
 * pushes the results to the views. Bits 0x1 to 0x400 follow local field ids 0 to 10, 0x800 marks a
 * new view model and 0x1000 a full refresh, while the four inverse listeners carry edits from the
 * form back into the view model.
 */
package app.binding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ixrato.matrixgo.ui.login.LoginViewModel;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.BR;

/**
 * Binds the login form to LoginViewModel. Visibility, tint, label and loading state flow one way;
 * userNameField, passwordField and serverField text and the remember switch also write back.
 */
public final class LoginBinding extends LoginFormBinding {
	
	/**
	 * These views have no binding expressions; they are placed at indices 6 to 10 of the 11-slot
	 * array built by mapBindings.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static 
	{
		sViewsWithIds.put(R.id.logo, 6);
		sViewsWithIds.put(R.id.login_fields, 7);
		sViewsWithIds.put(R.id.login_button, 8);
		sViewsWithIds.put(R.id.login_progress, 9);
		sViewsWithIds.put(R.id.biometric_container, 10);
	}
	// Two-way binding: userNameField text -> viewModel.emailField
	public final InverseBindingListener usernameListener = new InverseBindingListener() { @Override public final void onChange() {
		// Each listener reads the view model at the moment of the edit, so it never needs
		// re-attaching when setViewModel swaps the view model. A null view model or null field
		// drops the edit.
		String value = TextViewBindingAdapter.getTextString(userNameField);
		LoginViewModel viewModel = LoginBinding.this.viewModel;
		if (viewModel != null) {
			ObservableField<String> emailField = viewModel.emailField;
			if (emailField != null) {
				emailField.set(value);
			}
		}
	}};
	// Two-way binding: rememberSwitch checked state -> viewModel.rememberToken
	public final InverseBindingListener rememberListener = new InverseBindingListener() { @Override public final void onChange() {
		// This runs on any checked change, and a null view model or null rememberToken drops the
		// new state.
		boolean checked = rememberSwitch.isChecked();
		LoginViewModel viewModel = LoginBinding.this.viewModel;
		if (viewModel != null) {
			ObservableBoolean rememberToken = viewModel.rememberToken;
			if (rememberToken != null) {
				rememberToken.set(checked);
			}
		}
	}};
	// Two-way binding: passwordField text -> viewModel.password
	public final InverseBindingListener passwordListener = new InverseBindingListener() { @Override public final void onChange() {
		String value = TextViewBindingAdapter.getTextString(passwordField);
		LoginViewModel viewModel = LoginBinding.this.viewModel;
		if (viewModel != null) {
			ObservableField<String> password = viewModel.password;
			if (password != null) {
				password.set(value);
			}
		}
	}};
	// Two-way binding: serverField text -> viewModel.server
	public final InverseBindingListener serverListener = new InverseBindingListener() { @Override public final void onChange() {
		String value = TextViewBindingAdapter.getTextString(serverField);
		LoginViewModel viewModel = LoginBinding.this.viewModel;
		if (viewModel != null) {
			ObservableField<String> server = viewModel.server;
			if (server != null) {
				server.set(value);
			}
		}
	}};
	/**
	 * Starts at -1, but the constructor's invalidateAll replaces it with the full-refresh bit
	 * 0x1000.
	 */
	public long mDirtyFlags = -1L;
	
	public LoginBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
	}
	private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		super(bindingComponent, root, ((LinearLayout)(bindings[10])), ((CircularProgressIndicator)(bindings[9])), ((Button)(bindings[8])), ((LinearLayout)(bindings[7])), ((Button)(bindings[5])), ((EditText)(bindings[3])), ((SwitchCompat)(bindings[4])), ((EditText)(bindings[2])), ((EditText)(bindings[1])));
		// The superclass receives the mapped views; the root at index 0 has no field and only has
		// its tag cleared.
		this.forgotPasswordButton.setTag(null);
		((ConstraintLayout)(bindings[0])).setTag(null);
		this.userNameField.setTag(null);
		this.rememberSwitch.setTag(null);
		this.passwordField.setTag(null);
		this.serverField.setTag(null);
		setRootTag(root);
		// Schedules the first rebind, which attaches the text watchers and the switch listener and
		// reads every observable.
		invalidateAll();
	}
	
	@Override
	public final boolean setVariable(int variableId, Object variable)
	{
		boolean variableSet = true;
		if (BR.viewModel == variableId)
		{
			setViewModel((LoginViewModel) variable);
		}
		else
		{
			variableSet = false;
		}
		return variableSet;
	}
	
	@Override
	public final void setViewModel(LoginViewModel viewModel)
	{
		this.viewModel = viewModel;
		synchronized(this)
		{
			// Bit 0x800 is part of every property mask in executeBindings, so a new view model
			// re-reads and re-registers all eleven observables.
			mDirtyFlags |= 0x800L;
		}
		notifyPropertyChanged(BR.viewModel);
		requestRebind();
	}
	
	/**
	 * Only fieldId 0 sets the bit. Any other id returns false, so no rebind is requested. The
	 * onChange methods below follow the same pattern, each with its own bit.
	 */
	public final boolean onChangeServerError(int fieldId)
	{
		if (fieldId == 0)
		{
			synchronized(this)
			{
				mDirtyFlags |= 0x4L;
				return true;
			}
		}
		return false;
	}
	/**
	 * Bit 0x80 feeds the mask 0x1881, which also recomputes the forgot-password button.
	 */
	public final boolean onChangeLoading(int fieldId)
	{
		if (fieldId == 0)
		{
			synchronized(this)
			{
				mDirtyFlags |= 0x80L;
				return true;
			}
		}
		return false;
	}
	public final boolean onChangeServerVisible(int fieldId)
	{
		if (fieldId == 0)
		{
			synchronized(this)
			{
				mDirtyFlags |= 0x8L;
				return true;
			}
		}
		return false;
	}
	public final boolean onChangeEmailField(int fieldId)
	{
		if (fieldId == 0)
		{
			synchronized(this)
			{
				mDirtyFlags |= 0x20L;
				return true;
			}
		}
		return false;
	}
	public final boolean onChangeRememberToken(int fieldId)
	{
		if (fieldId == 0)
		{
			synchronized(this)
			{
				mDirtyFlags |= 0x2L;
				return true;
			}
		}
		return false;
	}
	/**
	 * Bit 0x1 shares the 0x1881 mask with loading, so a change here re-reads loading as well.
	 */
	public final boolean onChangeForgotPasswordVisible(int fieldId)
	{
		if (fieldId == 0)
		{
			synchronized(this)
			{
				mDirtyFlags |= 0x1L;
				return true;
			}
		}
		return false;
	}
	public final boolean onChangeTokenLoginVisible(int fieldId)
	{
		if (fieldId == 0)
		{
			synchronized(this)
			{
				mDirtyFlags |= 0x100L;
				return true;
			}
		}
		return false;
	}
	public final boolean onChangeRememberVisibility(int fieldId)
	{
		if (fieldId == 0)
		{
			synchronized(this)
			{
				mDirtyFlags |= 0x40L;
				return true;
			}
		}
		return false;
	}
	public final boolean onChangePassword(int fieldId)
	{
		if (fieldId == 0)
		{
			synchronized(this)
			{
				mDirtyFlags |= 0x10L;
				return true;
			}
		}
		return false;
	}
	public final boolean onChangeServer(int fieldId)
	{
		if (fieldId == 0)
		{
			synchronized(this)
			{
				mDirtyFlags |= 0x200L;
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final void executeBindings()
	{
		long dirtyFlags;
		// Taking and zeroing the flags under the lock means a setter that runs during the rebind
		// sets fresh bits for the next pass instead of losing them.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		LoginViewModel viewModel = this.viewModel;
		boolean rememberTokenValue;
		int serverTint;
		int serverVisibility;
		String passwordValue;
		String emailValue;
		int rememberVisibilityValue;
		boolean notLoading;
		int tokenLoginVisibility;
		String serverValue;
		String rememberLabelValue;
		// Mask 0x1fff spans every input bit from 0x1 through 0x1000. When none is set, the else
		// branch fills defaults that no view update below uses, because each update checks the
		// same masks.
		if ((dirtyFlags & 0x1fffL) != 0L) {
			if ((dirtyFlags & 0x1802L) != 0L) {
				ObservableBoolean rememberToken = null;
				if (viewModel != null) {
					rememberToken = viewModel.rememberToken;
				}
				// Registering the current view model's observable moves the change listener away
				// from any previous view model's field, and passing null removes the registration.
				updateRegistration(1, rememberToken);
				if (rememberToken != null) {
					rememberTokenValue = rememberToken.get();
				}
				else {
					rememberTokenValue = false;
				}
			}
			else {
				rememberTokenValue = false;
			}
			// Mask 0x1804 combines serverError (0x4), a new view model (0x800) and a full refresh
			// (0x1000); every other property mask is built the same way.
			long serverErrorDirty = dirtyFlags & 0x1804L;
			if (serverErrorDirty != 0L) {
				ObservableBoolean serverError = null;
				if (viewModel != null) {
					serverError = viewModel.serverError;
				}
				updateRegistration(2, serverError);
				boolean serverErrorValue;
				if (serverError != null) {
					serverErrorValue = serverError.get();
				}
				else {
					serverErrorValue = false;
				}
				if (serverErrorDirty != 0L) {
					// These branch bits (0x2000 and up) only record which side was taken; the only
					// one read later is 0x100000.
					dirtyFlags |= serverErrorValue ? 0x10000L : 0x8000L;
				}
				Context context = serverField.getContext();
				int colorRes;
				// For example, serverError true picks R.color.field_tint_error, while false or a
				// missing observable picks R.color.field_tint; the resolved color becomes the
				// server field's background tint.
				if (serverErrorValue) {
					colorRes = R.color.field_tint_error;
				}
				else {
					colorRes = R.color.field_tint;
				}
				serverTint = context.getColor(colorRes);
			}
			else {
				serverTint = 0;
			}
			long serverVisibleDirty = dirtyFlags & 0x1808L;
			if (serverVisibleDirty != 0L) {
				ObservableBoolean serverVisible = null;
				if (viewModel != null) {
					serverVisible = viewModel.serverVisible;
				}
				updateRegistration(3, serverVisible);
				boolean serverVisibleValue;
				if (serverVisible != null) {
					serverVisibleValue = serverVisible.get();
				}
				else {
					serverVisibleValue = false;
				}
				if (serverVisibleDirty != 0L) {
					dirtyFlags |= serverVisibleValue ? 0x40000L : 0x20000L;
				}
				// A false or missing serverVisible hides the field with GONE, so it takes no
				// space.
				serverVisibility = serverVisibleValue ? View.VISIBLE : View.GONE;
			}
			else {
				serverVisibility = 0;
			}
			if ((dirtyFlags & 0x1810L) != 0L) {
				ObservableField<String> password = null;
				if (viewModel != null) {
					password = viewModel.password;
				}
				updateRegistration(4, password);
				if (password != null) {
					passwordValue = password.get();
				}
				else {
					passwordValue = null;
				}
			}
			else {
				passwordValue = null;
			}
			if ((dirtyFlags & 0x1820L) != 0L) {
				ObservableField<String> emailField = null;
				if (viewModel != null) {
					emailField = viewModel.emailField;
				}
				updateRegistration(5, emailField);
				if (emailField != null) {
					emailValue = emailField.get();
				}
				else {
					emailValue = null;
				}
			}
			else {
				emailValue = null;
			}
			if ((dirtyFlags & 0x1840L) != 0L) {
				ObservableInt rememberVisibility = null;
				if (viewModel != null) {
					rememberVisibility = viewModel.rememberVisibility;
				}
				updateRegistration(6, rememberVisibility);
				if (rememberVisibility != null) {
					// rememberVisibility holds a View visibility constant and is applied to the
					// switch as it is.
					rememberVisibilityValue = rememberVisibility.get();
				}
				else {
					rememberVisibilityValue = 0;
				}
			}
			else {
				rememberVisibilityValue = 0;
			}
			long loadingDirty = dirtyFlags & 0x1881L;
			if (loadingDirty != 0L) {
				LiveData<Boolean> loading = null;
				if (viewModel != null) {
					loading = viewModel.loading;
				}
				updateLiveDataRegistration(7, loading);
				// safeUnbox turns a null LiveData value into false, so a view model that has not
				// posted loading yet counts as not loading.
				boolean loadingValue = safeUnbox(loading != null ? loading.getValue() : null);
				notLoading = !loadingValue;
				if (loadingDirty != 0L) {
					if (!loadingValue) {
						// Bit 0x100000 means not loading, and it is the only gate for reading
						// forgotPasswordVisible below.
						dirtyFlags |= 0x100000L;
					}
					else {
						dirtyFlags |= 0x80000L;
					}
				}
			}
			else {
				notLoading = false;
			}
			long tokenLoginVisibleDirty = dirtyFlags & 0x1900L;
			if (tokenLoginVisibleDirty != 0L) {
				ObservableBoolean tokenLoginVisible = null;
				if (viewModel != null) {
					tokenLoginVisible = viewModel.tokenLoginVisible;
				}
				updateRegistration(8, tokenLoginVisible);
				boolean tokenLoginVisibleValue;
				if (tokenLoginVisible != null) {
					tokenLoginVisibleValue = tokenLoginVisible.get();
				}
				else {
					tokenLoginVisibleValue = false;
				}
				if (tokenLoginVisibleDirty != 0L) {
					dirtyFlags |= tokenLoginVisibleValue ? 0x400000L : 0x200000L;
				}
				tokenLoginVisibility = tokenLoginVisibleValue ? View.VISIBLE : View.GONE;
			}
			else {
				tokenLoginVisibility = 0;
			}
			if ((dirtyFlags & 0x1a00L) != 0L) {
				ObservableField<String> server = null;
				if (viewModel != null) {
					server = viewModel.server;
				}
				updateRegistration(9, server);
				if (server != null) {
					serverValue = server.get();
				}
				else {
					serverValue = null;
				}
			}
			else {
				serverValue = null;
			}
			if ((dirtyFlags & 0x1c00L) != 0L) {
				LiveData<String> rememberLabel = null;
				if (viewModel != null) {
					rememberLabel = viewModel.rememberLabel;
				}
				// The LiveData value is read directly with getValue, so a label that is not set
				// yet gives null text.
				updateLiveDataRegistration(10, rememberLabel);
				if (rememberLabel != null) {
					rememberLabelValue = rememberLabel.getValue();
				}
				else {
					rememberLabelValue = null;
				}
			}
			else {
				rememberLabelValue = null;
			}
		}
		else {
			notLoading = false;
			tokenLoginVisibility = 0;
			rememberLabelValue = null;
			rememberTokenValue = false;
			emailValue = null;
			serverTint = 0;
			serverVisibility = 0;
			passwordValue = null;
			rememberVisibilityValue = 0;
			serverValue = null;
		}
		int forgotPasswordVisibility;
		boolean showForgotPassword;
		// forgotPasswordVisible is registered and read only while loading is false; during loading
		// its changes are not observed.
		if ((dirtyFlags & 0x100000L) != 0L) {
			LiveData<Boolean> forgotPasswordVisible = null;
			if (viewModel != null) {
				forgotPasswordVisible = viewModel.forgotPasswordVisible;
			}
			forgotPasswordVisibility = 0;
			updateLiveDataRegistration(0, forgotPasswordVisible);
			showForgotPassword = safeUnbox(forgotPasswordVisible != null ? forgotPasswordVisible.getValue() : null);
		}
		else {
			forgotPasswordVisibility = 0;
			showForgotPassword = false;
		}
		long loadingDirty = dirtyFlags & 0x1881L;
		// For example, loading false with forgotPasswordVisible true gives VISIBLE, while loading
		// true, or forgotPasswordVisible false or null, gives GONE.
		if (loadingDirty != 0L) {
			// The button is only shown while not loading
			if (!notLoading) {
				showForgotPassword = false;
			}
			if (loadingDirty != 0L) {
				dirtyFlags |= showForgotPassword ? 0x4000L : 0x2000L;
			}
			forgotPasswordVisibility = showForgotPassword ? View.VISIBLE : View.GONE;
		}
		if ((dirtyFlags & 0x1881L) != 0L) {
			this.forgotPasswordButton.setVisibility(forgotPasswordVisibility);
		}
		if ((dirtyFlags & 0x1820L) != 0L) {
			TextViewBindingAdapter.setText(this.userNameField, emailValue);
		}
		if ((dirtyFlags & 0x1900L) != 0L) {
			this.userNameField.setVisibility(tokenLoginVisibility);
		}
		// Only a full refresh attaches the watchers and the checked listener. Passing null for the
		// before, on and after callbacks leaves only the inverse listener active.
		if ((dirtyFlags & 0x1000L) != 0L) {
			TextViewBindingAdapter.setTextWatcher(this.userNameField, null, null, null, usernameListener);
			CompoundButton button = this.rememberSwitch;
			InverseBindingListener checkedListener = rememberListener;
			if (checkedListener == null) {
				button.setOnCheckedChangeListener(null);
			}
			else {
				CompoundButtonBindingAdapter.setListeners(button, null, checkedListener);
			}
			TextViewBindingAdapter.setTextWatcher(this.passwordField, null, null, null, passwordListener);
			TextViewBindingAdapter.setTextWatcher(this.serverField, null, null, null, serverListener);
		}
		if ((dirtyFlags & 0x1840L) != 0L) {
			this.rememberSwitch.setVisibility(rememberVisibilityValue);
		}
		if ((dirtyFlags & 0x1c00L) != 0L) {
			TextViewBindingAdapter.setText(this.rememberSwitch, rememberLabelValue);
		}
		if ((dirtyFlags & 0x1802L) != 0L) {
			SwitchCompat rememberSwitch = this.rememberSwitch;
			// setChecked is called only on a real difference, which keeps the switch from firing
			// rememberListener and writing the same value back.
			if (rememberSwitch.isChecked() != rememberTokenValue) {
				rememberSwitch.setChecked(rememberTokenValue);
			}
		}
		if ((dirtyFlags & 0x1810L) != 0L) {
			// The text setter leaves a field alone when its text already matches, which keeps the
			// cursor in place while the user types.
			TextViewBindingAdapter.setText(this.passwordField, passwordValue);
		}
		if ((dirtyFlags & 0x1804L) != 0L) {
			// ColorStateList.valueOf applies one tint for every state of the field.
			ViewCompat.setBackgroundTintList(this.serverField, ColorStateList.valueOf(serverTint));
		}
		if ((dirtyFlags & 0x1a00L) != 0L) {
			TextViewBindingAdapter.setText(this.serverField, serverValue);
		}
		if ((dirtyFlags & 0x1808L) != 0L) {
			this.serverField.setVisibility(serverVisibility);
		}
	}
	
	@Override
	public final boolean hasPendingBindings()
	{
		// Any stored bit counts as pending. The branch bits above 0x1000 live only in
		// executeBindings' local copy and never reach mDirtyFlags.
		synchronized(this) {
			if (mDirtyFlags == 0L) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public final void invalidateAll()
	{
		synchronized(this) {
			// Only 0x1000 is set, because every mask in executeBindings includes it, so this one
			// bit forces a full pass.
			mDirtyFlags = 0x1000L;
		}
		requestRebind();
	}
	
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		// Maps each local field id given to updateRegistration or updateLiveDataRegistration back
		// to its bit; returning true makes the binding request a rebind.
		boolean handlerChanged = false;
		switch (localFieldId)
		{
			case 0 :
				return onChangeForgotPasswordVisible(fieldId);
			case 1 :
				return onChangeRememberToken(fieldId);
			case 2 :
				return onChangeServerError(fieldId);
			case 3 :
				return onChangeServerVisible(fieldId);
			case 4 :
				return onChangePassword(fieldId);
			case 5 :
				return onChangeEmailField(fieldId);
			case 6 :
				return onChangeRememberVisibility(fieldId);
			case 7 :
				return onChangeLoading(fieldId);
			case 8 :
				return onChangeTokenLoginVisible(fieldId);
			case 9 :
				return onChangeServer(fieldId);
			case 10 :
				// Id 10 is the remember-label LiveData, handled inline with bit 0x400.
				if (fieldId == 0) {
					synchronized(this) {
						mDirtyFlags |= 0x400L;
						handlerChanged = true;
					}
				}
				return handlerChanged;
			default :
				return false;
		}
	}
}
