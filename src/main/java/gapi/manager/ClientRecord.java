/*
 * Groups a GoogleApiManager, an integer key and a GoogleApi client into one record of final
 * fields; the raw GoogleApi argument is stored as GoogleApi<?>.
 */
package gapi.manager;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.GoogleApiManager;

public final class ClientRecord {

    public final GoogleApiManager manager;
    public final int apiKey;
    public final GoogleApi<?> client;

    public ClientRecord(GoogleApiManager manager, int key, GoogleApi googleApiClient) {
        this.manager = manager;
        apiKey = key;
        client = googleApiClient;
    }

}
