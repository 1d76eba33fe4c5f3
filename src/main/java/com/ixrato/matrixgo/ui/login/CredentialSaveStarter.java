package com.ixrato.matrixgo.ui.login;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

/**
 * An {@link OnSuccessListener} that hosts a {@link LoginErrorHandler}
 * and a {@link LoginFlowCallback} to be notified when a login
 * attempt succeeds.
 */
public final class CredentialSaveStarter implements OnSuccessListener<Void> {

    public final LoginErrorHandler errorHandler;
    public final LoginFlowCallback onComplete;
    public final CredentialsClient credentialsClient;

    public CredentialSaveStarter(LoginErrorHandler errorHandler,
                                 LoginFlowCallback onComplete,
                                 CredentialsClient credentialsClient) {
        this.errorHandler = errorHandler;
        this.onComplete = onComplete;
        this.credentialsClient = credentialsClient;
    }

    @Override
    public void onSuccess(Void result) {
        LoginViewModel viewModel = (LoginViewModel) this.errorHandler.host.viewModel;
        String username = viewModel.username.get();
        // Only a null username skips saving; an empty string is still built into a credential and
        // saved.
        if (null == username) {
            // There is no username to save, so continue the login flow.
            viewModel.continueLogin(this.onComplete);
        }
        else {
            // Build the credential so that we may try to save it to the credentials manager.
            String password = viewModel.password.get();
            // Kept on the view model as pendingCredential. Only the id and password are filled,
            // every other field is null, and the password itself may be null.
            viewModel.pendingCredential = new Credential.Builder(username)
                    .setPassword(password)
                    .build();
            Task<Void> task = credentialsClient.save(viewModel.pendingCredential);
            CredentialSaveFailureListener failureListener = new CredentialSaveFailureListener(this);
            Executor executor = TaskExecutors.MAIN_THREAD;
            // Both listeners run on the same executor; either path ends in continueLogin unless
            // the failure is a ResolvableApiException.
            task.addOnFailureListener(executor, failureListener);
            task.addOnSuccessListener(executor, new CredentialSaveSuccessListener(this));
        }
    }

}
