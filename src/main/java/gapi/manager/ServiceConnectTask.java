/*
 * Runnable that applies a service connection result to a pending ConnectionRequest. It looks up
 * the client entry by the request's key in the manager's client map and returns silently if the
 * entry is gone. On success it marks the request connected. A client that reports connected is
 * given the request's accessor and attempt only when an accessor exists; one that does not is
 * connected with null and its own version. On failure it passes the result to onConnectionFailed.
 */
package gapi.manager;

import android.util.Log;

import api.ClientSettings;

import common.ConnectionResult;

public final class ServiceConnectTask implements Runnable {

    public final WebViewModel.ConnectionRequest request;
    public final ConnectionResult result;

    public ServiceConnectTask(WebViewModel.ConnectionRequest request, ConnectionResult result) {
        this.request = request;
        this.result = result;
    }

    @Override
    public final void run() {
        WebViewModel.ConnectionRequest conn = request;
        WebViewModel.WebViewModelFactory info = (WebViewModel.WebViewModelFactory) conn.manager.clientMap.get(conn.key);
        if (info == null) {
            return;
        }
        ConnectionResult result1 = result;
        if (result1.isSuccess()) {
            conn.connected = true;
            ClientSettings.Client client = conn.client;
            if (client.isConnected()) {
                if (conn.connected) {
                    if (conn.accessor != null) {
                        client.connect(conn.accessor, conn.attempt);
                    }
                }
            } else {
                // A SecurityException from connect is logged and reported as a ConnectionResult
                // with code 10 rather than escaping the task.
                try {
                    client.connect(null, client.getVersion());
                } catch (SecurityException e) {
                    Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                    info.onConnectionFailed(new ConnectionResult(10));
                }
            }
        } else {
            info.onConnectionFailed(result1);
        }
    }
}
