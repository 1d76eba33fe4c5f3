/*
 * Holds the session state that the base activity and fragment use: sessionExpired and
 * tokenRenewed. refreshCredentials gives each repository ClientSettings.currentUser. If that is
 * unset, it rebuilds the user from two preference files and caches it back there. Subclasses react
 * in onCredentialsRefreshed.
 */
package app.session;

import api.ApiContext;
import session.AuthenticatedUser;
import auth.ClientSettings;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Base for view models that need a signed-in session. Every ApiContext in repositories receives
 * the same credentials.
 */
public abstract class SessionViewModel extends AndroidViewModel
{
    /**
     * Stores the varargs array itself. A call with no repositories gives an empty array, so
     * refreshCredentials only runs the hook.
     */
    public final ApiContext[] repositories;
    public final MutableLiveData<Boolean> sessionExpired = new MutableLiveData<>();
    /**
     * Set by the host after credentials are reloaded. BaseSessionActivity.finishWithToken reports
     * it.
     */
    public boolean tokenRenewed = false;

    public SessionViewModel(Application app, ApiContext... repositories)
    {
        super(app);
        this.repositories = repositories;
    }

    public final void refreshCredentials(boolean doRefreshViewModel)
    {
        for (ApiContext apiContext : repositories)
        {
            Context context = apiContext.context;
            SharedPreferences tokenPreferences = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
            SharedPreferences backupPreferences = context.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE);
            // Use the cached credentials, else restore them from the stored preferences
            AuthenticatedUser credentials = ClientSettings.currentUser;
            if (credentials == null)
            {
                // The token comes from "app_pref" but the name and id come from "app_pref_backup".
                // A missing token still yields a user with a null token.
                String token = tokenPreferences.getString("authenticatedUser-accessToken", null);
                String username = backupPreferences.getString("authenticatedUser-userName", null);
                int userId = backupPreferences.getInt("authenticatedUser-userId", -1);
                // Example: a stored userName with no userId makes getInt return -1. The
                // credentials then stay null and the repository gets null.
                if (username != null && userId != -1)
                {
                    credentials = new AuthenticatedUser(userId, token, username);
                    ClientSettings.currentUser = credentials;
                }
            }
            // Assigned even when null, so stale credentials on the repository are replaced.
            apiContext.credentials = credentials;
        }
        // The hook runs once, after every repository is updated.
        if (doRefreshViewModel) onCredentialsRefreshed();
    }
    public abstract void onCredentialsRefreshed();
}
