package com.ixrato.matrixgo.ui.login;

import android.util.Log;

import y1.d_2;

/**
 * An {@link d_2} that hosts a {@link CredentialSaveStarter}. A resolvable failure is handed
 * to the {@link LoginViewModel}; any other failure continues the login flow.
 */
public final class CredentialSaveFailureListener implements d_2 {

    public final CredentialSaveStarter saveState;

    public CredentialSaveFailureListener(CredentialSaveStarter saveState) {
        this.saveState = saveState;
    }

    @Override
    public void c(Exception e) {
        // A d1.j_2 goes to the resolution handler and does not call continueLogin here; only other
        // failures are logged and continue the flow.
        if (e instanceof d1.j_2) {
            ((LoginViewModel) this.saveState.loginHost.host.viewModel).resolutionHandler.k((d1.j_2) e);
        }
        else {
            // Couldn't save the credentials; continue with the login flow.
            Log.e("LoginActivity", "Error attempting to save credentials", e);
            LoginViewModel viewModel = (LoginViewModel) this.saveState.loginHost.host.viewModel;
            viewModel.continueLogin(this.saveState.onComplete);
        }
    }

}
