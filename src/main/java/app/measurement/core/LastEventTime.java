/*
 * Pairs a Clock, checked for null in the constructor, with a lastTime value that starts at zero
 * until assigned.
 */
package app.measurement.core;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Clock;

public final class LastEventTime {
    public final Clock clock;
    public long lastTime;

    public LastEventTime(Clock clock) {
        Preconditions.checkNotNull(clock);
        this.clock = clock;
    }
}
