/*
 * Loads the stored login from two private preference files when it is built, and save writes the
 * login back. StoredUser keeps an in-memory copy of app_pref_backup, which reads as null, -1 and
 * false when nothing is stored. The token is kept only in app_pref. save updates the static
 * currentUser, the in-memory copy and both files together.
 */
package auth;

import android.content.Context;
import android.content.SharedPreferences;

import session.AuthenticatedUser;

/**
 * The signed-in user as stored: name, id and the remember flags in app_pref_backup, the token in
 * app_pref. currentUser is the user of this process once a login has set it.
 */
public final class ClientSettings {
    /**
     * Static, so every ClientSettings instance in the process shares it; within this class only
     * save assigns it.
     */
    public static AuthenticatedUser currentUser;

    public final StoredUser storedUser;
    public final SharedPreferences tokenPreferences;

    public ClientSettings(Context context) {
        this.storedUser = new StoredUser(context.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE));
        this.tokenPreferences = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    public boolean isRememberMe() {
        return storedUser.rememberMe;
    }

    public boolean isUsingBiometrics() {
        return storedUser.usingBiometrics;
    }

    /**
     * commit writes synchronously, so both files are on disk when save returns. Each file is
     * committed on its own, the backup file first and then the token.
     */
    public void save(AuthenticatedUser user, boolean rememberMe, boolean usingBiometrics) {
        currentUser = user;
        storedUser.userName = user.userName;
        storedUser.userId = user.userId;
        storedUser.rememberMe = rememberMe;
        storedUser.usingBiometrics = usingBiometrics;
        storedUser.preferences.edit()
                .putString("authenticatedUser-userName", user.userName)
                .putInt("authenticatedUser-userId", user.userId)
                .putBoolean("authenticatedUser-rememberMe", rememberMe)
                .putBoolean("authenticatedUser-usingBiometrics", usingBiometrics)
                .commit();
        tokenPreferences.edit().putString("authenticatedUser-accessToken", user.accessToken).commit();
    }

    public static final class StoredUser {
        public final SharedPreferences preferences;
        public String userName;
        public int userId;
        public boolean rememberMe;
        public boolean usingBiometrics;

        public StoredUser(SharedPreferences preferences) {
            this.preferences = preferences;
            this.userName = preferences.getString("authenticatedUser-userName", null);
            // -1 stands for no stored user id, as null does for no stored name.
            this.userId = preferences.getInt("authenticatedUser-userId", -1);
            this.rememberMe = preferences.getBoolean("authenticatedUser-rememberMe", false);
            this.usingBiometrics = preferences.getBoolean("authenticatedUser-usingBiometrics", false);
        }
    }
}
