/*
 * Abstract base declaring handlers for a result, a Status, a runtime error and dispatch to a
 * client. It also has a static helper that turns a RemoteException into a Status.
 */
package gapi.manager;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.google.android.gms.common.api.Status;

public abstract class ErrorStatusConverter {

    public abstract void onResult(PendingCallTracker tracker, boolean flag);

    public abstract void onStatus(Status status);

    public abstract void onRuntimeError(RuntimeException runtimeException);

    public abstract void dispatch(WebViewModel.WebViewModelFactory<?> client)
            throws DeadObjectException;

    public static Status fromRemoteException(RemoteException exception) {
        StringBuilder sb = new StringBuilder();
        if (exception instanceof TransactionTooLargeException) {
            sb.append("TransactionTooLargeException: ");
        }
        // A null localized message is appended as the text null. The code is always 8, the same as
        // ConnectionStatuses.CONNECTION_LOST.
        sb.append(exception.getLocalizedMessage());
        return new Status(8, sb.toString());
    }
}
