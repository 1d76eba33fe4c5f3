/*
 * Wraps a Retrofit callback so each reply reaches subclasses already sorted: success arrives as an
 * ApiResponse, other non-401 statuses arrive with a parsed ApiError, and transport failures arrive
 * as a Throwable. Unless a subclass overrides them, both error paths end in the listener's
 * onError.
 */
package network;

import api.ApiError;

import client.ApiClientFactory;

import net.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A 401 goes to the listener's onSessionExpired; any other failed reply is read as an ApiError.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    public final ErrorListener listener;

    public ApiCallback(ErrorListener listener) {
        this.listener = listener;
    }

    /**
     * Final so subclasses cannot bypass the 401 check; they override the one-argument variants
     * instead.
     */
    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onResponse(new ApiResponse<>(response));
        } else if (response.code() == 401) {
            listener.onSessionExpired();
        } else {
            onErrorResponse(new ApiResponse<>(response), readError(response));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        onFailure(t);
    }

    public abstract void onResponse(ApiResponse<T> response);

    public void onErrorResponse(ApiResponse<T> response, ApiError error) {
        listener.onError(error.friendlyErrorMessage);
    }

    public void onFailure(Throwable t) {
        listener.onError("Network error");
    }

    /**
     * A missing or unparsable error body lands in the catch, and a null result then becomes a
     * message with the status, e.g. a 500 gives "HTTP Error code: 500".
     */
    private static ApiError readError(Response<?> response) {
        ApiError error = null;
        try {
            error = ApiClientFactory.GSON.fromJson(response.errorBody().string(), ApiError.class);
        } catch (Exception e) {
            // not an ApiError body
        }
        if (error == null) {
            error = new ApiError();
            error.friendlyErrorMessage = "HTTP Error code: " + response.code();
        }
        return error;
    }
}
