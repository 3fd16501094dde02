package data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import prefs.PreferenceKeys;
import prefs.ValueType;

/**
 * The values last recorded for the settings source, keyed by their PreferenceKeys names.
 */
public final class SettingsCache {
    @NonNull
    private final Map<String, SettingsSource.Entry> entries;

    public SettingsCache(@NonNull Map<String, SettingsSource.Entry> entries) {
        this.entries = entries;
    }

    /**
     * The entries are already keyed by the PreferenceKeys names, so binding converts nothing.
     */
    public void bindKeys(@NonNull PreferenceKeys keys) {
    }

    /**
     * The recorded value, or null when the key is absent or holds another type.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(@NonNull String key, @NonNull ValueType<T> type) {
        SettingsSource.Entry entry = entries.get(key);
        Object value = entry == null ? null : entry.getValue();
        return type.getType().isInstance(value) ? (T) value : null;
    }

    /**
     * A copy, so a caller that adds to it leaves the cache as it was.
     */
    @NonNull
    public Map<String, SettingsSource.Entry> getAll() {
        return new HashMap<>(entries);
    }
}
