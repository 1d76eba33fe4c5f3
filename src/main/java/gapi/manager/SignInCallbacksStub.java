/*
 * Receives connection callbacks for a sign-in client and forwards them. onConnected calls
 * signInComplete on the client, a suspension re-registers this object as the client's callbacks,
 * and a failure goes to the stored ConnectionRequest's onResult. The constructor sets neither
 * client nor callbacks, so both must be assigned before the matching callback arrives, or it
 * throws NullPointerException.
 */
package gapi.manager;

import android.content.Context;

import com.google.android.gms.common.api.Scope;

import api.ApiClient;

import common.ConnectionResult;

import internal.ClientOptions;

import settings.SignInSettings;

import signin.Clock;
import signin.DefaultClock;
import signin.SignInClient;

import stub.SignInStub;

import java.util.Set;

public final class SignInCallbacksStub extends SignInStub implements ApiClient.ConnectionCallbacks, ApiClient.ConnectionFailedListener {

    public static final Clock DEFAULT_CLOCK = DefaultClock.INSTANCE;
    public final Clock clock;
    public final Context context;
    public SignInClient client;
    public final SignInSettings clientSettings;
    public final Set<Scope> scopes;
    public WebViewModel.ConnectionRequest callbacks;
    public final ClientOptions clientOptions;

    public SignInCallbacksStub(Context context, SignInSettings clientSettings, ClientOptions clientOptions) {
        // Registers this object under the sign-in callbacks descriptor before any field is set.
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
        this.context = context;
        this.clientSettings = clientSettings;
        this.clientOptions = clientOptions;
        this.scopes = clientOptions.scopes;
        this.clock = DEFAULT_CLOCK;
    }

    @Override
    public final void onConnected() {
        client.signInComplete();
    }

    @Override
    public final void onConnectionSuspended() {
        client.registerCallbacks(this);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        WebViewModel.ConnectionRequest callbacks = this.callbacks;
        callbacks.onResult(connectionResult);
    }

}
