/*
 * Immutable row model pairing a user with two display flags: whether the row is selected and
 * whether it is recommended.
 */
package organizer;

import app.user.UserSummary;

/**
 * One row of the organizer picker.
 */
public final class OrganizerItem {
    public final UserSummary user;
    public final boolean selected;
    public final boolean recommended;

    public OrganizerItem(UserSummary user, boolean selected, boolean recommended) {
        this.user = user;
        this.selected = selected;
        this.recommended = recommended;
    }
}
