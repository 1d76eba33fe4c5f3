/*
 * Reports a user load: its start, the loaded user, or a failure message.
 */
package repository;

import app.user.UserSummary;

public interface UserListener {
    void onRequestStarted();

    void onUserLoaded(UserSummary user, String userName);

    void onFailure(String message);
}
