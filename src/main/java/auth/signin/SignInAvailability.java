/*
 * A GoogleApi client for GoogleSignInOptions that works out once how sign-in can be served on this
 * device. The result is cached in a static field shared by all instances. Only the first
 * checkAvailability call does any work; later calls return the stored state.
 */
package auth.signin;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.dynamite.DynamiteModule;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public final class SignInAvailability extends GoogleApi<GoogleSignInOptions> {
    // 1 until the check has run, then 2, 3 or 4 depending on what is available.
    public static int availabilityState = 1;

    public SignInAvailability(ContextWrapper contextWrapper, Api<GoogleSignInOptions> apiDefinition, GoogleSignInOptions options, StatusExceptionMapper errorMapper) {
        super(contextWrapper, apiDefinition, options, errorMapper);
    }

    /**
     * Does the probe only while the state is still 1. After that the cached 2, 3 or 4 is returned
     * without asking Play services again.
     */
    public final synchronized int checkAvailability() {
        if (availabilityState == 1) {
            Context context = getApplicationContext();
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            // Asks Play services for its status against the minimum version number passed as the
            // second argument. ConnectionResult.SUCCESS leads to state 4.
            int result = api.isGooglePlayServicesAvailable(context, 12451000);
            if (result == ConnectionResult.SUCCESS) {
                availabilityState = 4;
            } else if (api.getErrorResolutionIntent(context, result, null) != null || DynamiteModule.getLocalVersion(context, "com.google.android.gms.auth.api.fallback") == 0) {
                availabilityState = 2;
            } else {
                availabilityState = 3;
            }
        }
        return availabilityState;
    }
}
