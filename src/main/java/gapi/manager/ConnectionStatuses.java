/*
 * Shared Status constant with code 8 and a message saying the connection was lost.
 */
package gapi.manager;

import com.google.android.gms.common.api.Status;

public final class ConnectionStatuses {
    public static final Status CONNECTION_LOST = new Status(8, "The connection to Google Play services was lost");
}
