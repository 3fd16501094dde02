/*
 * A key with an optional value; the key is required, the value may be null, and both are fixed at
 * construction.
 */
package model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Scene {
    @NonNull
    private final String key;
    @Nullable
    private final String value;

    public Scene(@NonNull String key, @Nullable String value) {
        this.key = key;
        this.value = value;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @Nullable
    public String getValue() {
        return value;
    }
}
