package settings.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import prefs.ValueType;

import java.util.HashMap;
import java.util.Map;

/**
 * Read-only view of a {@link SettingsStore}.
 *
 * Values are taken from the entries the wrapped store has already loaded;
 * every entry handed out is remembered locally.
 */
public final class CachedSettingsStore extends SettingsStore {

    /** Store whose loaded entries are served. */
    @NonNull
    private final SettingsStore delegate;

    /** Entries already handed out by this view. */
    @NonNull
    private HashMap<String, Entry> overrides = new HashMap<>();

    /**
     * Wraps an existing {@link SettingsStore}; no keys are loaded again.
     *
     * @param store underlying store
     */
    public CachedSettingsStore(@NonNull SettingsStore store) {
        // The super constructor calls initKeys(), which is a no-op here, so no reads happen, and
        // delegate is still unassigned at that point.
        super(store.reader, store.store, store.config, store.keyNames);
        delegate = store;
    }


    @Override
    protected void initKeys() {
    }

    @Nullable
    @Override
    public <T> T get(@NonNull String key, @NonNull ValueType<T> type) {
        // type is ignored; only keys the delegate has already loaded are returned.
        return getCached(key);
    }

    @Nullable
    @Override
    protected <T> T getCached(String key) {
        Entry<T> entry = delegate.values.get(key);
        if (entry != null) {
            overrides.put(key, entry);
            return entry.getValue();
        }
        return null;
    }

    @NonNull
    @Override
    public Map<String, Entry> getAll() {
        // putAll writes into the map returned by the cache, and entries handed out by this view
        // win on a shared key.
        Map<String, Entry> map = delegate.getSettingsCache().getAll();
        map.putAll(overrides);
        return map;
    }


    @NonNull
    public SettingsStore getDelegate() {
        return this.delegate;
    }

}
