/*
 * Pairs a Retrofit reply with its body, read once when the wrapper is built.
 */
package net;

import retrofit2.Response;

public final class ApiResponse<T> {
    public final T body;
    public final Response<T> httpResponse;

    public ApiResponse(Response<T> httpResponse) {
        this.httpResponse = httpResponse;
        this.body = httpResponse.body();
    }
}
