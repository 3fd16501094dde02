/*
 * Holds three optional intervals, for custom audience, connectivity and timer triggers.
 */
package model;

import androidx.annotation.Nullable;

/**
 * Seconds between remote config fetches for each trigger; null when the config has none.
 */
public final class TriggerInterval {
    /**
     * Boxed Integers so an interval missing from the config stays null and is not confused with
     * zero seconds.
     */
    @Nullable
    private final Integer cusAudience;
    @Nullable
    private final Integer connectivity;
    @Nullable
    private final Integer timer;

    public TriggerInterval(@Nullable Integer cusAudience, @Nullable Integer connectivity, @Nullable Integer timer) {
        this.cusAudience = cusAudience;
        this.connectivity = connectivity;
        this.timer = timer;
    }

    @Nullable
    public Integer getCusAudience() {
        return cusAudience;
    }

    @Nullable
    public Integer getConnectivity() {
        return connectivity;
    }

    @Nullable
    public Integer getTimer() {
        return timer;
    }
}
