package account;

import api.ActionType;
import api.ApiActions;

/**
 * What the signed-in account may use, read from the server's action map: an account whose map
 * has no calendar only captures notes.
 */
public final class Account {
    public final ApiActions actions;

    public Account(ApiActions actions) {
        this.actions = actions;
    }

    public boolean isNotesOnly() {
        return actions.find(ActionType.CALENDAR) == null;
    }
}
