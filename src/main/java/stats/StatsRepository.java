package stats;

import android.content.Context;

import api.ActionType;
import api.ApiAction;
import api.ApiActions;
import api.ApiContext;

import app.user.UserEntry;

import net.ApiResponse;

import network.ApiCallback;
import network.ErrorListener;

import repository.UserListener;

/**
 * Loads the server's action map for the signed-in user, saves it, then loads the user.
 */
public final class StatsRepository extends ApiContext {
    public StatsRepository(Context context) {
        super(context);
    }

    public final void load(final UserListener userListener) {
        userListener.onRequestStarted();
        final String token = credentials.getToken();
        final ErrorListener errors = new ErrorListener() {
            @Override
            public void onSessionExpired() {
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
                ApiAction action = actions.find(ActionType.USER);
                if (action == null) {
                    errors.onError("Api action not found");
                    return;
                }
                service.getCurrentUser(action.getUrl("getCurrentUser"), action.getKey(), token)
                        .enqueue(new ApiCallback<UserEntry>(errors) {
                            @Override
                            public void onResponse(ApiResponse<UserEntry> response) {
                                userListener.onUserLoaded(response.body.userInfo, response.body.userName);
                            }
                        });
            }
        });
    }
}
