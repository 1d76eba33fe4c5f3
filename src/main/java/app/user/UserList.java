/*
 * Wraps a mutable list of UserSummary objects in one public field.
 */
package app.user;

import java.util.ArrayList;

public final class UserList {
   public ArrayList<UserSummary> users;
}
