/*
 * Each getter returns a fixed key name, and every name shares the settings_ prefix. Because the
 * getters keep no state, any instance returns the same names. This lets every place that reads or
 * writes a setting agree on its key.
 */
package settingskeys;

import androidx.annotation.NonNull;

/**
 * Names under which the app settings are stored.
 */
public class SettingsKeys {

    @NonNull
    public String getTagSettingsKey() {
        // Changing any returned string moves that setting to a new key, so values already stored
        // under the old name are no longer found.
        return "settings_tag_settings";
    }

    @NonNull
    public String getEnabledKey() {
        return "settings_enabled";
    }

    @NonNull
    public String getEventRecordKey() {
        return "settings_event_record";
    }

    @NonNull
    public String getEnableCountKey() {
        return "settings_enable_count";
    }

    @NonNull
    public String getUpdateAppliedKey() {
        return "settings_update_applied";
    }

    @NonNull
    public String getVersionKey() {
        return "settings_version";
    }

    @NonNull
    public String getBatchSizeKey() {
        return "settings_batch_size";
    }

    @NonNull
    public String getServerTimeKey() {
        return "settings_server_time";
    }

    @NonNull
    public String getCheckDurationKey() {
        return "settings_check_duration";
    }

    @NonNull
    public String getBandwidthKey() {
        return "settings_bandwidth";
    }

    @NonNull
    public String getHostKey() {
        return "settings_host";
    }

    @NonNull
    public String getSnapshotKey() {
        return "settings_snapshot";
    }

    @NonNull
    public String getMessageKey() {
        return "settings_message";
    }

    @NonNull
    public String getTimeoutKey() {
        return "settings_timeout";
    }
}
