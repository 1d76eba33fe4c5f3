package com.ixrato.matrixgo.ui.login;

import com.google.android.gms.auth.api.credentials.Credential;

import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * An {@link OnSuccessListener} that fills in the {@link LoginViewModel} fields
 * when a stored credential has been retrieved.
 */
public final class CredentialRetrieveListener implements OnSuccessListener<CredentialRequestResponse> {

    public final LoginViewModel.ViewModelOwner owner;

    public CredentialRetrieveListener(LoginViewModel.ViewModelOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(CredentialRequestResponse response) {
        // When a credential is retrieved from the client successfully,
        // autofill the user's name and password into the text fields.
        LoginViewModel viewModel = this.owner.getViewModel();
        // The response holds the request's result; its credential may be null.
        Credential credential = response.getCredential();
        // With no stored credential both fields keep whatever the user already typed.
        if (null != credential) {
            viewModel.username.set(credential.getId());
            viewModel.password.set(credential.getPassword());
        }
    }

}
