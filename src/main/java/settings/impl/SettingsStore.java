/*
 * Loads a fixed set of device and user settings at construction and serves them by key. Each key
 * is read from either the PreferenceReader or the LocalStore. Some reads are kept only when the
 * value differs from the SettingsCache snapshot held in preferences, or when the last sync was on
 * another day. Accepted entries are recorded in values, which the typed getters read without
 * loading anything. The expiry flag and the cache are each computed on first use and reused for
 * the life of the instance.
 */
package settings.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import data.Extras;
import data.SettingsCache;
import data.SettingsSource;
import persistence.SdkPreferences;
import prefs.PreferenceKeys;
import prefs.PreferenceReader;
import prefs.ValueType;
import storage.LocalStore;
import time.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingsStore implements SettingsSource {
    /**
     * Built on first use by getSettingsCache(); read it through that method.
     */
    private SettingsCache cache;
    @Nullable
    private Boolean expired;
    @NonNull
    protected final SdkPreferences config;
    @NonNull
    protected final PreferenceKeys keyNames;
    @NonNull
    protected final PreferenceReader reader;
    @NonNull
    protected final LocalStore store;
    /**
     * Holds only the entries that get() accepted. The getters and getAll() read from here.
     */
    @NonNull
    protected HashMap<String, Entry> values = new HashMap<>();

    SettingsStore(@NonNull PreferenceReader reader, @NonNull LocalStore store, @NonNull SdkPreferences config, @NonNull PreferenceKeys keyNames) {
        this.reader = reader;
        this.store = store;
        this.config = config;
        this.keyNames = keyNames;
        // Runs inside the constructor, so an override executes before the subclass's own fields
        // are assigned. The getters return null for any key this call does not load.
        initKeys();
    }

    private <T> boolean equalValues(@Nullable T first, @Nullable T second) {
        // Checks identity first, so two nulls count as equal, while a single null is unequal.
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        return first.equals(second);
    }

    private boolean isExpired() {
        // Computed once, so if the day changes after the first check the cached answer stays. For
        // example, a last sync yesterday and a current time today give expired true.
        if (this.expired == null) {
            boolean notSameDay = false;
            if (!DateUtils.isSameDay(this.config.getLastSyncTime(), System.currentTimeMillis())) {
                notSameDay = true;
            }
            this.expired = notSameDay;
        }
        return this.expired;
    }

    @Nullable
    private <T> Entry<T> readEntry(@NonNull String key, @NonNull ValueType<T> type) {
        T parameterValue = this.store.read(key, type);
        // A missing or null stored value yields no entry, so nothing is recorded for the key.
        if (parameterValue == null) {
            return null;
        }
        return new Entry(key, parameterValue, type);
    }

    @Nullable
    private <T> Entry<T> readEntryChecked(@NonNull String key, @NonNull ValueType<T> type) {
        Entry<T> entry = readEntry(key, type);
        if (entry == null) {
            return null;
        }
        boolean unchanged = true;
        Object valueFromCache = getSettingsCache().get(key, type);
        Object valueFromStore = entry.getValue();
        // Keeps the entry when the day has changed or the value differs. For example, cache "en",
        // store "en" and the same day leave it unchanged, so this returns null and get() records
        // nothing.
        if (isExpired() || !equalValues(valueFromCache, valueFromStore)) {
            unchanged = false;
        }
        if (unchanged) {
            entry = null;
        }
        return entry;
    }

    /**
     * Reads from the reader and applies the same change test as readEntryChecked:
     * null when absent, or when unchanged on the same day.
     */
    @Nullable
    private <T> Entry<T> readEntryFromReaderChecked(@NonNull String key, @NonNull ValueType<T> type) {
        boolean unchanged = true;
        Entry<T> entry = readEntryFromReader(key, type);
        if (entry == null) {
            return null;
        }
        Object valueFromCache = getSettingsCache().get(key, type);
        Object valueFromStore = entry.getValue();
        if (isExpired() || !equalValues(valueFromCache, valueFromStore)) {
            unchanged = false;
        }
        if (unchanged) {
            entry = null;
        }
        return entry;
    }

    @Nullable
    private <T> Entry<T> readEntryFromReader(@NonNull String key, @NonNull ValueType<T> type) {
        T parameterValue = this.reader.read(key, type);
        if (parameterValue == null) {
            return null;
        }
        return new Entry(key, parameterValue, type);
    }

    @Override
    @Nullable
    public <T> T get(@NonNull String key, @NonNull ValueType<T> type) {
        Entry<T> entry;
        // Branches are tested in order, so a key named in more than one list takes the first
        // branch. The keys in this first list are read from the reader every time.
        if (this.keyNames.userIdKey().equals(key) || this.keyNames.sessionCountKey().equals(key) || this.keyNames.platformKey().equals(key) || this.keyNames.osVersionKey().equals(key) || this.keyNames.sdkVersionKey().equals(key)) {
            entry = readEntryFromReader(key, type);
        } else if (this.keyNames.appVersionKey().equals(key) || this.keyNames.deviceModelKey().equals(key) || this.keyNames.limitTrackingKey().equals(key) || this.keyNames.manufacturerKey().equals(key) || this.keyNames.appIdKey().equals(key) || this.keyNames.languageKey().equals(key) || this.keyNames.countryKey().equals(key) || this.keyNames.timeZoneKey().equals(key) || this.keyNames.installTimeKey().equals(key) || this.keyNames.carrierKey().equals(key) || this.keyNames.apiLevelKey().equals(key) || this.keyNames.networkTypeKey().equals(key) || this.keyNames.packageNameKey().equals(key) || this.keyNames.screenWidthKey().equals(key) || this.keyNames.screenHeightKey().equals(key) || this.keyNames.screenDensityKey().equals(key) || this.keyNames.orientationKey().equals(key) || this.keyNames.localeKey().equals(key) || this.keyNames.regionKey().equals(key) || this.keyNames.buildNumberKey().equals(key) || this.keyNames.deviceNameKey().equals(key) || this.keyNames.brandKey().equals(key) || this.keyNames.extrasKey().equals(key) || this.keyNames.batteryLevelKey().equals(key) || this.keyNames.memorySizeKey().equals(key) || this.keyNames.diskSpaceKey().equals(key) || this.keyNames.lastUpdateTimeKey().equals(key) || this.keyNames.userAgentKey().equals(key)) {
            // Values from the reader are kept only when they changed or the day is new.
            entry = readEntryFromReaderChecked(key, type);
        } else if (this.keyNames.advertisingIdKey().equals(key) || this.keyNames.vendorIdKey().equals(key)) {
            // getUserId() reads the user id already recorded in values, so the user id must
            // be loaded before these keys for the check to apply.
            entry = !TextUtils.isEmpty(getUserId()) ? null : readEntryFromReader(key, type);
        } else if (!this.keyNames.consentKey().equals(key) && !this.keyNames.consentStringKey().equals(key)) {
            // externalIdKey is read from the store unconditionally. Any other key reaching this
            // branch gets null; this includes referrerKey, which initKeys requests, unless its
            // name equals one of the listed keys.
            entry = this.keyNames.externalIdKey().equals(key) ? readEntry(key, type) : null;
        } else {
            // Consent keys come from the store and pass the same change test.
            entry = readEntryChecked(key, type);
        }
        // A rejected read leaves any entry already in values as it was.
        if (entry == null) {
            return null;
        }
        // A newly accepted read replaces the earlier entry for the key.
        this.values.put(key, entry);
        return entry.getValue();
    }

    @Override
    @Nullable
    public Integer getScreenHeight() {
        // Like the other getters, this reads only from values; a key not accepted during loading
        // gives null.
        return getCached(this.keyNames.screenHeightKey());
    }

    @Override
    @Nullable
    public Integer getScreenWidth() {
        return getCached(this.keyNames.screenWidthKey());
    }

    @Override
    @Nullable
    public Integer getScreenDensity() {
        return getCached(this.keyNames.screenDensityKey());
    }

    @Override
    @Nullable
    public Integer getOrientation() {
        return getCached(this.keyNames.orientationKey());
    }

    @Override
    @Nullable
    public Extras getExtras() {
        return getCached(this.keyNames.extrasKey());
    }

    @Override
    @Nullable
    public String getSdkVersion() {
        return getCached(this.keyNames.sdkVersionKey());
    }

    @Override
    @NonNull
    public Map<String, Entry> getAll() {
        // Returns the live map, not a copy, so the caller sees later additions and its own changes
        // reach values.
        return this.values;
    }

    @Nullable
    public String getUserId() {
        return getCached(this.keyNames.userIdKey());
    }

    /**
     * Falls back to an empty cache when the preferences hold none. bindKeys runs once, on the
     * instance first stored.
     */
    protected SettingsCache getSettingsCache() {
        if (this.cache == null) {
            SettingsCache value = this.config.getSettingsCache();
            if (value != null) {
                this.cache = value;
            } else {
                this.cache = new SettingsCache(new HashMap());
            }
            this.cache.bindKeys(this.keyNames);
        }
        return this.cache;
    }

    /**
     * Order matters: userIdKey comes before advertisingIdKey and vendorIdKey. Each key is
     * requested with the type its value is stored as.
     */
    protected void initKeys() {
        get(this.keyNames.installTimeKey(), ValueType.LONG);
        get(this.keyNames.userIdKey(), ValueType.STRING);
        get(this.keyNames.advertisingIdKey(), ValueType.STRING);
        get(this.keyNames.vendorIdKey(), ValueType.STRING);
        get(this.keyNames.appVersionKey(), ValueType.STRING);
        get(this.keyNames.deviceModelKey(), ValueType.STRING);
        get(this.keyNames.limitTrackingKey(), ValueType.BOOLEAN);
        get(this.keyNames.localeKey(), ValueType.STRING);
        get(this.keyNames.regionKey(), ValueType.STRING);
        get(this.keyNames.consentKey(), ValueType.STRING_SET);
        get(this.keyNames.sessionCountKey(), ValueType.INTEGER);
        get(this.keyNames.manufacturerKey(), ValueType.STRING);
        get(this.keyNames.appIdKey(), ValueType.STRING);
        get(this.keyNames.referrerKey(), ValueType.STRING);
        get(this.keyNames.countryKey(), ValueType.STRING);
        get(this.keyNames.languageKey(), ValueType.STRING);
        get(this.keyNames.platformKey(), ValueType.STRING);
        get(this.keyNames.osVersionKey(), ValueType.STRING);
        get(this.keyNames.timeZoneKey(), ValueType.STRING);
        get(this.keyNames.carrierKey(), ValueType.STRING);
        get(this.keyNames.apiLevelKey(), ValueType.INTEGER);
        get(this.keyNames.consentStringKey(), ValueType.STRING);
        get(this.keyNames.networkTypeKey(), ValueType.STRING);
        get(this.keyNames.packageNameKey(), ValueType.STRING);
        get(this.keyNames.externalIdKey(), ValueType.STRING);
        get(this.keyNames.screenWidthKey(), ValueType.INTEGER);
        get(this.keyNames.screenHeightKey(), ValueType.INTEGER);
        get(this.keyNames.screenDensityKey(), ValueType.INTEGER);
        get(this.keyNames.orientationKey(), ValueType.INTEGER);
        get(this.keyNames.brandKey(), ValueType.STRING);
        get(this.keyNames.deviceNameKey(), ValueType.STRING);
        get(this.keyNames.extrasKey(), ValueType.EXTRAS);
        get(this.keyNames.diskSpaceKey(), ValueType.DOUBLE);
        get(this.keyNames.memorySizeKey(), ValueType.INTEGER);
        get(this.keyNames.batteryLevelKey(), ValueType.INTEGER);
        get(this.keyNames.lastUpdateTimeKey(), ValueType.LONG);
        get(this.keyNames.userAgentKey(), ValueType.STRING);
        get(this.keyNames.buildNumberKey(), ValueType.STRING);
        get(this.keyNames.sdkVersionKey(), ValueType.STRING);
    }

    /**
     * The conversion is unchecked, so a type that differs from the stored value fails at the caller's
     * assignment, not here. A key that was never loaded returns null.
     */
    @Nullable
    protected <T> T getCached(String key) {
        // The raw Entry's value is handed back as the caller's T without a check.
        Entry<T> entry = this.values.get(key);
        return entry == null ? null : entry.getValue();
    }
}
