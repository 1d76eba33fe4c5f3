/*
 * Thin ApiContext subclass whose constructor only forwards the Application upward.
 */
package app.callback;

import android.app.Application;

import api.ApiContext;

public final class AppViewModel extends ApiContext {
    public AppViewModel(Application application) {
        super(application);
    }
}
