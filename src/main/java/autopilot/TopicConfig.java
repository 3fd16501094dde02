package autopilot;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One topic's config values, each with the default the caller gets when the topic or key has none.
 */
public interface TopicConfig {

    /**
     * Told when a fetch changed the topic's config.
     */
    interface Listener {
        void onConfigUpdated();
    }

    double getDouble(@NonNull String key, double defaultValue);

    boolean getBoolean(@NonNull String key, boolean defaultValue);

    @Nullable
    String getString(@NonNull String key, @Nullable String defaultValue);

    void setListener(@Nullable Listener listener);
}
