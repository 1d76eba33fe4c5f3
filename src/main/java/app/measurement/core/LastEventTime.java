package app.measurement.core;

import app.common.Preconditions;
import app.time.Clock;

public final class LastEventTime {
    public final Clock clock;
    /**
     * Zero until the first time is recorded.
     */
    public long lastTime;

    public LastEventTime(Clock clock) {
        Preconditions.checkNotNull(clock);
        this.clock = clock;
    }
}
