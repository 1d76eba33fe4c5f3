package app.callback;

import network.ErrorListener;

/**
 * The target ResponseCallback reports to: the view model that made the request, and its error
 * handling. showError goes to the listener's own onError.
 */
public abstract class OwnerCallback<O> implements ErrorListener {
    public final O owner;

    public OwnerCallback(O owner) {
        this.owner = owner;
    }

    public void showError(String message) {
        onError(message);
    }
}
