package app.tasks;

import handler.ResponseHandlers;

import network.ApiCallback;
import api.ApiError;
import w4.o_2;

/**
 * Declared raw, so it accepts responses of any body type. Errors go to handler.
 */
public final class TaskErrorCallback extends ApiCallback {
    public final int kind;
    public final ResponseHandlers.ResponseHandler handler;

    public TaskErrorCallback(ResponseHandlers.ResponseHandler listener, ResponseHandlers.ResponseHandler handler, int kind){
        super(listener);
        this.kind = kind;
        this.handler = handler;
    }

    private final void onFirstKindSuccess(o_2 response) {}

    private final void onOtherKindSuccess(o_2 response) {}

    @Override
    public final void onSuccess(o_2 response) {
        int kind = this.kind;
    }

    @Override
    public final void onApiError(o_2 response, ApiError err) {
        // For example, "HTTP Error code: 403 because " followed by the friendly message.
        String errorMessage = "HTTP Error code: " + response.a.k + " because "
                + err.friendlyErrorMessage;
        handler.onError(errorMessage);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        // A transport failure has no status code, so fixed text is sent.
        handler.onError("Network error");
    }
}
