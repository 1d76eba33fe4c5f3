/*
 * An ApiContext bound to a Context, adding no members of its own.
 */
package services;

import android.content.Context;

import api.ApiContext;

public final class ApplicationServices extends ApiContext {
    public ApplicationServices(Context context) {
        super(context);
    }
}
