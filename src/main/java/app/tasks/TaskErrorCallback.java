/*
 * Turns failed requests into text for handler. An error response reports its HTTP status code with
 * the friendly message. A transport failure reports a fixed network error.
 */
package app.tasks;

import network.ErrorListener;

import network.ApiCallback;
import api.ApiError;
import net.ApiResponse;

public final class TaskErrorCallback extends ApiCallback {
    public final int kind;
    public final ErrorListener handler;

    /**
     * The listener goes to the base class, while handler receives the error text.
     */
    public TaskErrorCallback(ErrorListener listener, ErrorListener handler, int kind){
        super(listener);
        this.kind = kind;
        this.handler = handler;
    }

    private final void onFirstKindSuccess(ApiResponse response) {}

    private final void onOtherKindSuccess(ApiResponse response) {}

    @Override
    public final void onResponse(ApiResponse response) {
    }

    @Override
    public final void onErrorResponse(ApiResponse response, ApiError err) {
        // For example, status 404 with message "Missing" gives "HTTP Error code: 404 because
        // Missing".
        String errorMessage = "HTTP Error code: " + response.httpResponse.code() + " because "
                + err.friendlyErrorMessage;
        handler.onError(errorMessage);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        handler.onError("Network error");
    }
}
