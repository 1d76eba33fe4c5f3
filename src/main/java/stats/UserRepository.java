/*
 * Chains two requests: the action map fetched with the stored token is saved first, and the
 * current user is loaded only after that reply succeeds. Both requests report errors through one
 * adapter that turns them into onFailure calls.
 */
package stats;

import android.content.Context;

import api.ApiActions;
import api.ApiContext;

import net.ApiResponse;

import network.ApiCallback;
import network.ErrorListener;

import repository.UserListener;

/**
 * Loads the server's action map for the signed-in user, saves it, then loads the user.
 */
public final class UserRepository extends ApiContext {
    public UserRepository(Context context) {
        super(context);
    }

    public final void load(final UserListener userListener) {
        // Called before any request so the caller can show progress.
        userListener.onRequestStarted();
        final String token = credentials.getToken();
        final ErrorListener errors = new ErrorListener() {
            @Override
            public void onSessionExpired() {
                // A 401 reported to this adapter becomes this fixed message, so the listener only
                // needs onFailure.
                userListener.onFailure("Your session expired. Please log back in.");
            }

            @Override
            public void onError(String message) {
                userListener.onFailure(message);
            }
        };
        service.getApiActions(token).enqueue(new ApiCallback<ApiActions>(errors) {
            @Override
            public void onResponse(ApiResponse<ApiActions> response) {
                saveActions(response.body);
                loadCurrentUser(errors, entry -> userListener.onUserLoaded(entry.userInfo, entry.userName));
            }
        });
    }
}
