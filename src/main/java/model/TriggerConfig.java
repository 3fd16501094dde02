/*
 * Wraps the required trigger intervals of the SDK config as a single value.
 */
package model;

import androidx.annotation.NonNull;

public final class TriggerConfig {
    @NonNull
    private final TriggerInterval interval;

    public TriggerConfig(@NonNull TriggerInterval interval) {
        this.interval = interval;
    }

    @NonNull
    public TriggerInterval getInterval() {
        return interval;
    }
}
