/*
 * Reads and writes application settings through a SettingsStore, taking key names from
 * SettingsKeys and, for the proxy, API URL and base URL entries, from SharedSettingsKeys.
 * initialize() must succeed before any other call, since it fetches the store and both key
 * providers and then, on a first run with no tag, seeds version, message, snapshot and timeout
 * from DefaultSettings. Getters read single typed values straight from the store and turn a
 * missing flag or count into false or 0. SettingsEditor collects writes in one store editor until
 * apply().
 */
package settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import defaults.DefaultSettings;

import events.EventRecord;

import netconfig.ProxySettings;
import netconfig.TagSettings;

import preferences.AppSettings;

import config.RemoteConfig;

import settingskeys.SettingsKeys;
import settingskeys.SharedSettingsKeys;
import settingskeys.ValueType;

import storage.SettingsStore;

import modules.Tag;

/**
 * Settings backed by a {@linkplain SettingsStore}.
 */
public final class ConfigurationSettings extends AppSettings {

    /**
     * Null until initialize() assigns it; the getters and edit() dereference keys, secondaryKeys
     * and store without a check, so calling them earlier throws NullPointerException.
     */
    private SettingsKeys keys;
    private SharedSettingsKeys secondaryKeys;
    private SettingsStore store;

    /**
     * Does nothing; all setup happens in initialize().
     */
    @Override
    public void prepare() { }

    /**
     *
     * Looks up the required components and returns false if one is missing.
     *
     * @return boolean.
     */
    @Override
    public boolean initialize() {
        // Each lookup is assigned to its field before the next check, so a false return can leave
        // earlier fields set and later ones null; super.initialize() runs only when all four
        // components are found.
        if ((this.store = getComponent(SettingsStore.class)) == null) {
            return false;
        }

        if ((this.keys = getComponent(SettingsKeys.class)) == null) {
            return false;
        }

        if ((this.secondaryKeys = getComponent(SharedSettingsKeys.class)) == null) {
            return false;
        }

        // Used only to seed defaults and not kept in a field.
        DefaultSettings bootstrapConfig = getComponent(DefaultSettings.class);
        if (bootstrapConfig == null) {
            return false;
        }

        // apply the default values when no tag is set and no version is stored
        if (getTag().equals(Tag.EMPTY) && isFirstRun()) {
            // Runs only after store and keys are set, because edit() and isFirstRun() read them.
            // Once the seeded version is in the store and is not 0, isFirstRun() turns false and
            // this block is skipped on later runs.
            edit()
                    .setVersion(bootstrapConfig.getVersion())
                    .setMessage(bootstrapConfig.getMessage())
                    .setSnapshot(bootstrapConfig.getSnapshot())
                    .setTimeout(bootstrapConfig.getTimeout())
                    .apply();
        }

        return super.initialize();
    }

    /**
     *
     * Returns a mutation class that can be used to change this instance's data.
     *
     */
    @Override @NonNull
    public AppSettings.Editor edit() {
        // Each call returns a new editor with its own store editor, so changes made through one
        // editor are written only by that editor's apply().
        return new SettingsEditor(this.keys, this.secondaryKeys, this.store);
    }

    /**
     *
     * Returns the stored {@linkplain TagSettings}.
     *
     * @return an instance of {@linkplain TagSettings} or null.
     */
    @Nullable
    @Override
    public TagSettings getTagSettings() {
        return this.store.get(this.keys.getTagSettingsKey(), ValueType.TAG_SETTINGS);
    }

    /**
     *
     * Returns the stored {@linkplain ProxySettings}.
     *
     * @return an instance of {@linkplain ProxySettings} or null.
     */
    @Nullable
    @Override
    public ProxySettings getProxySettings() {
        return this.store.get(this.secondaryKeys.getProxySettingsKey(), ValueType.PROXY_SETTINGS);
    }

    /**
     *
     * Returns true if the stored enabled flag is set.
     *
     * @return boolean.
     */
    @Override
    public boolean isEnabled() {
        Boolean isOn = getBooleanValue(this.keys.getEnabledKey());
        // A missing flag counts as disabled.
        return isOn == null ? false : isOn;
    }

    /**
     *
     * Returns the stored {@linkplain EventRecord}.
     *
     * @return an instance of {@linkplain EventRecord} or null.
     */
    @Nullable
    @Override
    public EventRecord getEventRecord() {
        return this.store.get(this.keys.getEventRecordKey(), ValueType.EVENT_RECORD);
    }

    /**
     *
     * Returns true while no version is stored or the stored version is 0.
     *
     */
    @Override
    public boolean isFirstRun() {
        Integer version = getStoredVersion();
        // Example: no stored version or a stored 0 gives true; a stored 5 gives false.
        return version == null || version == 0;
    }

    @Override
    public int getEnableCount() {
        Integer count = getIntegerValue(this.keys.getEnableCountKey());
        // A missing count reads as 0.
        return count == null ? 0 : count;
    }

    /**
     *
     * Returns true on first run or when the remote version differs from the stored one.
     *
     * @return a boolean value.
     */
    @Override
    public boolean isUpdateRequired() {
        if (isFirstRun()) {
            return true;
        }

        RemoteConfig remoteConfig = getComponent(RemoteConfig.class);
        if (remoteConfig != null) {
            // Reached only when isFirstRun() was false, so the stored version is non-null and
            // nonzero here and the 0 fallback is not taken. Example: stored 3 with remote 4 gives
            // true; stored 3 with remote 3 gives false.
            return remoteConfig.getVersion() != (getStoredVersion() == null ? 0 : getStoredVersion());
        }

        // Without a RemoteConfig component, no update is reported.
        return false;
    }

    /**
     *
     * Returns the stored update-applied flag.
     *
     * @return a {@linkplain Boolean} or null.
     */
    @Nullable
    @Override
    public Boolean getUpdateApplied() {
        return getBooleanValue(this.keys.getUpdateAppliedKey());
    }

    /**
     * Returns the version of the stored instance data.
     */
    public @Nullable Integer getStoredVersion() {
        return getIntegerValue(this.keys.getVersionKey());
    }

    @Nullable
    private Integer getIntegerValue(@NonNull String key) {
        // The ValueType tells the store how to read the entry; callers treat a null result as no
        // stored value.
        return this.store.get(key, ValueType.INTEGER);
    }

    @Nullable
    private Long getLongValue(@NonNull String key) {
        return this.store.get(key, ValueType.LONG);
    }

    @Nullable
    private Boolean getBooleanValue(@NonNull String key) {
        return this.store.get(key, ValueType.BOOLEAN);
    }

    @Nullable
    @Override
    public Integer getBatchSize() {
        return getIntegerValue(this.keys.getBatchSizeKey());
    }

    @Nullable
    @Override
    public Long getServerTime() {
        return getLongValue(this.keys.getServerTimeKey());
    }

    @Nullable
    @Override
    public Long getCheckDuration() {
        return getLongValue(this.keys.getCheckDurationKey());
    }

    @Nullable
    @Override
    public Long getBandwidth() {
        return getLongValue(this.keys.getBandwidthKey());
    }

    /**
     * Writes values to the settings store; every setter returns this editor.
     */
    public static final class SettingsEditor extends AppSettings.Editor {
        /**
         * These are the key providers and store the outer settings object held when edit() was
         * called.
         */
        @NonNull
        private final SettingsKeys keys;
        @NonNull
        private final SharedSettingsKeys secondaryKeys;
        @NonNull
        private final SettingsStore store;
        @NonNull
        private final SettingsStore.Editor storeEditor;

        SettingsEditor(@NonNull SettingsKeys keys,
                              @NonNull final SharedSettingsKeys secondaryKeys,
                              @NonNull SettingsStore store) {
            this.keys = keys;
            this.secondaryKeys = secondaryKeys;
            this.store = store;
            // One store editor per SettingsEditor; every putValue goes into it, and apply() passes
            // the collected values on.
            this.storeEditor = this.store.edit();
        }

        @Override @NonNull
        public AppSettings.Editor setEventRecord(@Nullable EventRecord eventRecord) {
            return putValue(this.keys.getEventRecordKey(), eventRecord);
        }

        @Override
        public void apply() {
            this.storeEditor.apply();
        }

        @Override @NonNull
        public AppSettings.Editor setHost(@NonNull String urlHost) {
            return putValue(this.keys.getHostKey(), urlHost);
        }

        @Override @NonNull
        public AppSettings.Editor setUpdateApplied(boolean updateApplied) {
            return putValue(this.keys.getUpdateAppliedKey(), updateApplied);
        }

        @Override @NonNull
        public AppSettings.Editor setTagSettings(@NonNull TagSettings tagSettings) {
            return putValue(this.keys.getTagSettingsKey(), tagSettings);
        }

        @Override @NonNull
        public AppSettings.Editor setProxySettings(@NonNull ProxySettings proxySettings) {
            // Proxy, API URL and base URL use secondaryKeys; all other entries use keys.
            return putValue(this.secondaryKeys.getProxySettingsKey(), proxySettings);
        }

        @Override @NonNull
        public AppSettings.Editor setSnapshot(@Nullable String snapshot) {
            return putValue(this.keys.getSnapshotKey(), snapshot);
        }

        @Override @NonNull
        public AppSettings.Editor setVersion(@Nullable Integer version) {
            return putValue(this.keys.getVersionKey(), version);
        }

        @Override @NonNull
        public AppSettings.Editor setMessage(@Nullable String message) {
            return putValue(this.keys.getMessageKey(), message);
        }

        @Override @NonNull
        public AppSettings.Editor setApiUrl(@NonNull String url) {
            return putValue(this.secondaryKeys.getApiUrlKey(), url);
        }

        @Override @NonNull
        public AppSettings.Editor setBaseUrl(@Nullable String url) {
            return putValue(this.secondaryKeys.getBaseUrlKey(), url);
        }

        @Override @NonNull
        public AppSettings.Editor setBandwidth(long bandwidth) {
            return putValue(this.keys.getBandwidthKey(), bandwidth);
        }

        @Override @NonNull
        public AppSettings.Editor setBatchSize(int batchSize) {
            return putValue(this.keys.getBatchSizeKey(), batchSize);
        }

        @Override @NonNull
        public AppSettings.Editor setServerTime(long timeOnServer) {
            return putValue(this.keys.getServerTimeKey(), timeOnServer);
        }

        @Override @NonNull
        public AppSettings.Editor setTimeout(@Nullable Long timeout) {
            return putValue(this.keys.getTimeoutKey(), timeout);
        }

        @Override @NonNull
        public AppSettings.Editor setCheckDuration(long checkDuration) {
            return putValue(this.keys.getCheckDurationKey(), checkDuration);
        }

        @Override @NonNull
        public AppSettings.Editor setEnabled(boolean isOn) {
            // The flag and its counter go into the same store editor, so both are passed on by the
            // same apply().
            putValue(this.keys.getEnabledKey(), isOn);
            // The current count is read from the store itself, not from this editor's pending
            // writes, and it is incremented whether isOn is true or false. Example: a stored count
            // of 2 writes 3; no stored count writes 1.
            Integer value = this.store.get(this.keys.getEnableCountKey(), ValueType.INTEGER);
            value = value == null ? 0 : value;

            // count how often the flag was written
            value += 1;
            return putValue(this.keys.getEnableCountKey(), value);
        }

        @NonNull
        private <T> AppSettings.Editor putValue(@NonNull String key, T value) {
            this.storeEditor.put(key, value);
            // Returning this lets setters be chained, as initialize() does before apply().
            return this;
        }
    }
}
