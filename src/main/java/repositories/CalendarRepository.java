/*
 * An ApiContext bound to a Context, adding no members of its own.
 */
package repositories;

import android.content.Context;

import api.ApiContext;

public final class CalendarRepository extends ApiContext {
    public CalendarRepository(Context context) {
        super(context);
    }
}
