package app.context;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: app_pref_backup (the server, user name and id, which survive a logout) when
 * backup is true, else app_pref (the token).
 */
public class BaseContext {
    public final SharedPreferences preferences;

    public BaseContext(Context context, boolean backup) {
        this.preferences = context.getSharedPreferences(backup ? "app_pref_backup" : "app_pref", Context.MODE_PRIVATE);
    }
}
