package gapi.manager;

import api.GoogleApi;

/**
 * Ties one api key number and its client to the manager.
 */
public final class ClientRecord {

    public final EmptyTableBinding manager;
    public final int apiKey;
    public final GoogleApi<?> client;

    public ClientRecord(EmptyTableBinding manager, int i, GoogleApi googleApiClient) {
        this.manager = manager;
        apiKey = i;
        client = googleApiClient;
    }

}
