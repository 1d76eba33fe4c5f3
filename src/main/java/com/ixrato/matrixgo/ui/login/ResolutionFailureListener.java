package com.ixrato.matrixgo.ui.login;

import android.util.Log;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Handles a failed credential request.
 */
public final class ResolutionFailureListener implements OnFailureListener {
    public final LoginViewModel.CredentialRequestListener owner;

    public ResolutionFailureListener(final LoginViewModel.CredentialRequestListener value) {
        super();
        this.owner = value;
    }

    @Override
    public final void onFailure(Exception exception) {
        // ResolvableApiException failures go to the recovery event, which LoginActivity launches under request
        // code 2. All other failures are only logged.
        if (exception instanceof ResolvableApiException) {
            this.owner.viewModel.recovery.postValue((ResolvableApiException) exception);
        } else {
            Log.e("LoginActivity", "Error client making client request", exception);
        }
    }
}
