package com.ixrato.matrixgo.ui.login;

import android.util.Log;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * An {@link OnFailureListener} that hosts a {@link CredentialSaveStarter}. A resolvable failure is handed
 * to the {@link LoginViewModel}; any other failure continues the login flow.
 */
public final class CredentialSaveFailureListener implements OnFailureListener {

    public final CredentialSaveStarter starter;

    public CredentialSaveFailureListener(CredentialSaveStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onFailure(Exception e) {
        // A ResolvableApiException goes to the resolution handler and does not call continueLogin here; only other
        // failures are logged and continue the flow.
        if (e instanceof ResolvableApiException) {
            ((LoginViewModel) this.starter.errorHandler.host.viewModel).resolutionHandler.postValue((ResolvableApiException) e);
        }
        else {
            // Couldn't save the credentials; continue with the login flow.
            Log.e("LoginActivity", "Error attempting to save credentials", e);
            LoginViewModel viewModel = (LoginViewModel) this.starter.errorHandler.host.viewModel;
            viewModel.continueLogin(this.starter.onComplete);
        }
    }

}
