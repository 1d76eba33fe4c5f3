package gapi.manager;

import api.ClientSettings;
import api.GoogleApi;

/**
 * Keeps one GoogleApi instance whose options type is fixed by C.
 */
public final class ApiClientHolder<C extends ClientSettings.Options> extends AppointmentsViewModel {

    public final GoogleApi<C> api;

    public ApiClientHolder(GoogleApi<C> api) {
        this.api = api;
    }
}
