package api;

import android.content.Context;
import android.content.SharedPreferences;

import client.ApiClientFactory;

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
        SharedPreferences tokens = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        service = ApiClientFactory.forDomain(backup.getString("matrixDomain", null));
        ApiActions saved = ApiClientFactory.GSON.fromJson(backup.getString("apiActions", null), ApiActions.class);
        actions = saved != null ? saved : new ApiActions();
        credentials = new AuthenticatedUser(backup.getInt("authenticatedUser-userId", -1),
                tokens.getString("authenticatedUser-accessToken", null),
                backup.getString("authenticatedUser-userName", null));
    }

    public final void saveActions(ApiActions actions) {
        this.actions = actions;
        context.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE).edit()
                .putString("apiActions", ApiClientFactory.GSON.toJson(actions)).apply();
    }
}
