/*
 * Holds a user name together with that user's UserSummary.
 */
package app.user;

public final class UserEntry {
   public String userName;
   public UserSummary userInfo;
}
