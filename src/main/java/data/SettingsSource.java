/*
 * Describes where device and app values are read from: a typed lookup by key, fixed getters for
 * screen, orientation, extras and SDK version, and getAll, which exposes every value as an Entry
 * under its key.
 */
package data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import prefs.ValueType;

/**
 * Device and app values, each read under its key.
 */
public interface SettingsSource {

    @Nullable
    <T> T get(@NonNull String key, @NonNull ValueType<T> type);

    @Nullable
    Integer getScreenHeight();

    @Nullable
    Integer getScreenWidth();

    @Nullable
    Integer getScreenDensity();

    @Nullable
    Integer getOrientation();

    @Nullable
    Extras getExtras();

    @Nullable
    String getSdkVersion();

    @NonNull
    Map<String, Entry> getAll();

    /**
     * Keeps the ValueType next to a value that may be null, so an entry still states its type when
     * no value is recorded.
     */
    final class Entry<T> {
        @NonNull
        private final String key;
        @Nullable
        private final T value;
        @NonNull
        private final ValueType<T> type;

        public Entry(@NonNull String key, @Nullable T value, @NonNull ValueType<T> type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }

        @NonNull
        public String getKey() {
            return key;
        }

        @Nullable
        public T getValue() {
            return value;
        }

        @NonNull
        public ValueType<T> getType() {
            return type;
        }
    }
}
