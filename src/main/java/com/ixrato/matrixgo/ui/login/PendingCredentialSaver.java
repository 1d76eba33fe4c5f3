/*
 * Once a task succeeds, saves LoginViewModel.pendingCredential through the given
 * CredentialsClient. It does nothing while no credential is pending, and the save's own result is
 * not observed.
 */
package com.ixrato.matrixgo.ui.login;

import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Saves the pending credential again once the user resolved the first save's problem.
 */
public final class PendingCredentialSaver implements OnSuccessListener<Void> {
    public final LoginViewModel viewModel;
    public final CredentialsClient client;

    public PendingCredentialSaver(LoginViewModel viewModel, CredentialsClient client) {
        this.viewModel = viewModel;
        this.client = client;
    }

    @Override
    public void onSuccess(Void unused) {
        if (viewModel.pendingCredential != null) {
            client.save(viewModel.pendingCredential);
        }
    }
}
