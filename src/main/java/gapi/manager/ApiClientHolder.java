/*
 * Wraps one GoogleApi instance for a given options type in a single final field that can be passed
 * around.
 */
package gapi.manager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public final class ApiClientHolder<C extends Api.ApiOptions> {

    public final GoogleApi<C> api;

    public ApiClientHolder(GoogleApi<C> api) {
        this.api = api;
    }
}
