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
 * Base for view models that need a signed-in session. Every ApiContext in accountStores receives
 * the same credentials.
 */
public abstract class SessionViewModel extends AndroidViewModel
{
    public final ApiContext[] accountStores;
    public final MutableLiveData<Boolean> sessionExpired = new MutableLiveData<>();
    public boolean tokenRenewed = false;

    public SessionViewModel(Application app, ApiContext... accountStores)
    {
        super(app);
        this.accountStores = accountStores;
    }

    /**
     * onCredentialsRefreshed runs once, after all stores are updated, and only when
     * doRefreshViewModel is true.
     */
    public final void refreshCredentials(boolean doRefreshViewModel)
    {
        for (ApiContext as : accountStores)
        {
            Context c = as.context;
            SharedPreferences s1 = c.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
            SharedPreferences s2 = c.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE);
            // Use the cached credentials, else restore them from the stored preferences
            AuthenticatedUser credentials = ClientSettings.currentUser;
            if (credentials == null)
            {
                // The token comes from "app_pref" but name and id come from "app_pref_backup". The
                // token may be null.
                String token = s1.getString("authenticatedUser-accessToken", null);
                String username = s2.getString("authenticatedUser-userName", null);
                int userID = s2.getInt("authenticatedUser-userId", -1);
                // Credentials are built only when both name and id are present. Otherwise the
                // store gets null.
                if (username != null && userID != -1)
                {
                    credentials = new AuthenticatedUser(userID, token, username);
                    ClientSettings.currentUser = credentials;
                }
            }
            as.credentials = credentials;
        }
        if (doRefreshViewModel) onCredentialsRefreshed();
    }
    public abstract void onCredentialsRefreshed();
}
