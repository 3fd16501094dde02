/*
 * Holds four optional starting values for the app settings, each nullable and fixed at
 * construction. The engine fills only the version and passes null for the message, snapshot and
 * timeout.
 */
package defaults;

import androidx.annotation.Nullable;

/**
 * Values the app settings start with on first run.
 */
public class DefaultSettings {
    @Nullable
    private final Integer version;
    @Nullable
    private final String message;
    @Nullable
    private final String snapshot;
    /**
     * A boxed Long, so null can mean no timeout was given, apart from zero.
     */
    @Nullable
    private final Long timeout;

    public DefaultSettings(@Nullable Integer version, @Nullable String message, @Nullable String snapshot,
                           @Nullable Long timeout) {
        this.version = version;
        this.message = message;
        this.snapshot = snapshot;
        this.timeout = timeout;
    }

    @Nullable
    public Integer getVersion() {
        return version;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public String getSnapshot() {
        return snapshot;
    }

    @Nullable
    public Long getTimeout() {
        return timeout;
    }
}
