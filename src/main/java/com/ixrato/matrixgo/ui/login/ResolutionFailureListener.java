package com.ixrato.matrixgo.ui.login;

import android.util.Log;

/**
 * Handles a failed credential request.
 */
public final class ResolutionFailureListener implements y1.d_2 {
    public final LoginViewModel.CredentialRequestListener owner;

    public ResolutionFailureListener(final LoginViewModel.CredentialRequestListener value) {
        super();
        this.owner = value;
    }

    @Override
    public final void c(Exception exception) {
        // d1.j_2 failures go to the recovery event, which LoginActivity launches under request
        // code 2. All other failures are only logged.
        if (exception instanceof d1.j_2) {
            this.owner.this$0.recovery.k((d1.j_2) exception);
        } else {
            Log.e("LoginActivity", "Error client making client request", exception);
        }
    }
}
