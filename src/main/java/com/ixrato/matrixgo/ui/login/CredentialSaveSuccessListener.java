package com.ixrato.matrixgo.ui.login;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * An {@link OnSuccessListener} that hosts a {@link CredentialSaveStarter}
 * and continues the login flow when the credentials are saved.
 */
public final class CredentialSaveSuccessListener implements OnSuccessListener<Void> {

    public final CredentialSaveStarter starter;

    public CredentialSaveSuccessListener(CredentialSaveStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onSuccess(Void result) {
        // Saving the credential succeeded, continue with the
        // login flow.
        LoginViewModel viewModel = (LoginViewModel) this.starter.errorHandler.host.viewModel;
        // Success and an unresolvable failure both end in continueLogin with the starter's same
        // callback.
        viewModel.continueLogin(this.starter.onComplete);
    }

}
