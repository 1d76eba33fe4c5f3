/*
 * Adds nothing to ApiContext; it only passes the Context to its constructor.
 */
package appointment;

import android.content.Context;

import api.ApiContext;

public final class AppointmentRepository extends ApiContext {
    public AppointmentRepository(Context context) {
        super(context);
    }
}
