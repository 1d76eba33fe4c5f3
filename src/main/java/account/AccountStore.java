/*
 * Returns an Account built from the saved action map, or null when no credentials or no saved
 * token exist.
 */
package account;

import android.content.Context;

import api.ApiContext;

public final class AccountStore extends ApiContext {
    public AccountStore(Context context) {
        super(context);
    }

    public Account getAccount() {
        return credentials == null || credentials.getToken() == null ? null : new Account(actions);
    }
}
