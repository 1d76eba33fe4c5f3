package com.ixrato.matrixgo.ui.login;

import android.net.Uri;

import com.google.android.gms.auth.api.credentials.Credential;

import java.util.List;

import Z0.d_2;

import y1.u_2;
import y1.e_2;

/**
 * An {@link e_2} that hosts a {@link LoginErrorHandler}
 * and a {@link LoginFlowCallback} to be notified when a login
 * attempt succeeds.
 */
public final class CredentialSaveStarter implements e_2 {

    public final LoginErrorHandler loginHost;
    public final LoginFlowCallback onComplete;
    public final d_2 credentialsClient;

    public CredentialSaveStarter(LoginErrorHandler loginHost,
                                 LoginFlowCallback onComplete,
                                 d_2 credentialsClient) {
        this.loginHost = loginHost;
        this.onComplete = onComplete;
        this.credentialsClient = credentialsClient;
    }

    @Override
    public void d(Object result) {
        LoginViewModel viewModel = (LoginViewModel) this.loginHost.host.viewModel;
        String username = viewModel.username.j;
        // Only a null username skips saving; an empty string is still built into a credential and
        // saved.
        if (null == username) {
            // There is no username to save, so continue the login flow.
            viewModel.continueLogin(this.onComplete);
        }
        else {
            // Build the credential so that we may try to save it to the credentials manager.
            String password = viewModel.password.j;
            // Kept on the view model as pendingCredential. Only the id and password are filled,
            // every other field is null, and the password itself may be null.
            viewModel.pendingCredential = new Credential(username,
                    (String) null,
                    (Uri) null,
                    (List) null,
                    password,
                    (String) null,
                    (String) null,
                    (String) null);
            u_2 task = credentialsClient.d(viewModel.pendingCredential);
            CredentialSaveFailureListener failureListener = new CredentialSaveFailureListener(this);
            K.d_2 executor = y1.j_2.a;
            // Both listeners run on the same executor; either path ends in continueLogin unless
            // the failure is a d1.j_2.
            task.b(executor, failureListener);
            task.c(executor, new CredentialSaveSuccessListener(this));
        }
    }

}
