/*
 * Builds, from saved preferences, the service, action map and credentials that subclasses use to
 * call the server. The constructor reads everything once. saveActions keeps the in-memory map and
 * its saved JSON in step. loadCurrentUser looks up the USER action in that map and enqueues the
 * call with the action's key and the saved token, so it sees whatever map was last saved.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;

import app.user.UserEntry;

import client.ApiClientFactory;

import net.ApiResponse;

import network.ApiCallback;
import network.ErrorListener;

import session.AuthenticatedUser;

/**
 * What a repository needs to call the server: the service for the saved server, the saved action
 * map and the saved user's credentials.
 */
public class ApiContext {
    public final Context context;
    public final MatrixService service;
    public ApiActions actions;
    public AuthenticatedUser credentials;

    public ApiContext(Context context) {
        this.context = context;
        SharedPreferences backup = context.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE);
        // The access token lives in a separate preference file from the domain, actions and user
        // id and name, so both files are read.
        SharedPreferences tokens = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        service = ApiClientFactory.forDomain(backup.getString("matrixDomain", null));
        // When nothing is saved the JSON string is null, which Gson turns into null; the next line
        // then falls back to an empty ApiActions whose find returns null for every type.
        ApiActions saved = ApiClientFactory.GSON.fromJson(backup.getString("apiActions", null), ApiActions.class);
        actions = saved != null ? saved : new ApiActions();
        // Credentials are never null after construction; with no saved user the id is -1 and the
        // token and name are null, which is what AccountStore.getAccount checks.
        credentials = new AuthenticatedUser(backup.getInt("authenticatedUser-userId", -1),
                tokens.getString("authenticatedUser-accessToken", null),
                backup.getString("authenticatedUser-userName", null));
    }

    /**
     * The field is replaced at once, while apply() writes the JSON to disk in the background, so
     * later reads in this process already see the new map.
     */
    public final void saveActions(ApiActions actions) {
        this.actions = actions;
        context.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE).edit()
                .putString("apiActions", ApiClientFactory.GSON.toJson(actions)).apply();
    }

    /**
     * Loads the signed-in user through the USER action; a missing action goes to errors.onError.
     */
    public final void loadCurrentUser(ErrorListener errors, UserEntryCallback callback) {
        ApiAction action = actions.find(ActionType.USER);
        if (action == null) {
            // Returns without touching the service, so the callback is not called in this case.
            errors.onError("Api action not found");
            return;
        }
        service.getCurrentUser(action.getUrl("getCurrentUser"), action.getKey(), credentials.getToken())
                .enqueue(new ApiCallback<UserEntry>(errors) {
                    @Override
                    public void onResponse(ApiResponse<UserEntry> response) {
                        callback.onUserEntry(response.body);
                    }
                });
    }

    public interface UserEntryCallback {
        void onUserEntry(UserEntry entry);
    }
}
