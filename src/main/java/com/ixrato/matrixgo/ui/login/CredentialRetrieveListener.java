package com.ixrato.matrixgo.ui.login;

import com.google.android.gms.auth.api.credentials.Credential;

import y1.e_2;

/**
 * An {@link e_2} that fills in the {@link LoginViewModel} fields
 * when a stored credential has been retrieved.
 */
public final class CredentialRetrieveListener implements e_2 {

    public final LoginViewModel.LoginErrorListener mHolder;

    public CredentialRetrieveListener(LoginViewModel.LoginErrorListener holder) {
        this.mHolder = holder;
    }

    @Override
    public void d(Object response) {
        // When a credential is retrieved from the client successfully,
        // autofill the user's name and password into the text fields.
        LoginViewModel viewModel = this.mHolder.getViewModel();
        // The response must be a Z0.b_2 whose field holds a Z0.c_2; any other shape throws
        // ClassCastException.
        Credential credential = ((Z0.c_2) ((Z0.b_2) response).a).h();
        // With no stored credential both fields keep whatever the user already typed.
        if (null != credential) {
            viewModel.username.h(credential.i);
            viewModel.password.h(credential.m);
        }
    }

}
