package api;

import java.util.ArrayList;

/**
 * The action map the server hands out after login.
 */
public final class ApiActions {
    public ArrayList<ApiAction> actions;

    public ApiAction find(ActionType type) {
        if (actions != null) {
            for (ApiAction action : actions) {
                if (type.name().equals(action.apiName)) {
                    return action;
                }
            }
        }
        return null;
    }
}
