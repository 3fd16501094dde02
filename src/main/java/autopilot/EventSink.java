package autopilot;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Records the app's events in the SDK.
 */
public interface EventSink {
    void logEvent(@NonNull String name, @Nullable Double value);
}
