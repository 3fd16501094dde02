package autopilot;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Hands out editors of the custom audience properties.
 */
public interface AudienceEditorProvider {

    /**
     * Collects properties; apply() sends them all at once.
     */
    interface Editor {
        Editor putString(@NonNull String key, @Nullable String value);

        Editor putDouble(@NonNull String key, double value);

        Editor putInt(@NonNull String key, int value);

        Editor putBoolean(@NonNull String key, boolean value);

        void apply();
    }

    Editor edit();
}
