package status;

import androidx.lifecycle.ViewModel;

import app.callback.OwnerCallback;

/**
 * Owner of calls whose success needs nothing (ResponseCallback kind 13): only errors are reported.
 */
public class StatusViewModel extends ViewModel {

    public abstract static class StatusListener extends OwnerCallback<StatusViewModel> {
        public StatusListener(StatusViewModel owner) {
            super(owner);
        }
    }
}
