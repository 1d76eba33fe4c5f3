package com.ixrato.matrixgo.ui.login;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * An {@link OnSuccessListener} that hosts a {@link CredentialSaveStarter}
 * and continues the login flow when the credentials are saved.
 */
public final class CredentialSaveSuccessListener implements OnSuccessListener<Void> {

    public final CredentialSaveStarter saveState;

    public CredentialSaveSuccessListener(CredentialSaveStarter saveState) {
        this.saveState = saveState;
    }

    @Override
    public void onSuccess(Void result) {
        // Saving the credential succeeded, continue with the
        // login flow.
        LoginViewModel viewModel = (LoginViewModel) this.saveState.loginHost.host.viewModel;
        // Success and an unresolvable failure both end in continueLogin with the starter's same
        // callback.
        viewModel.continueLogin(this.saveState.onComplete);
    }

}
