package settings.api;

import androidx.annotation.NonNull;

import data.SettingsItem;

import java.util.Set;

/**
 * Staged edit operations; each mutator returns an editor so calls can be chained before apply().
 */
public interface SettingsEditor {
    boolean apply();

    @NonNull
    SettingsEditor clear(@NonNull String key);

    @NonNull
    SettingsEditor putBoolean(@NonNull String key);

    @NonNull
    SettingsEditor putEntry(@NonNull SettingsItem entry);

    @NonNull
    SettingsEditor putLong(@NonNull String key);

    @NonNull
    SettingsEditor putString(@NonNull String key);

    @NonNull
    SettingsEditor putStringSet(@NonNull String key, @NonNull Set<String> values);

    @NonNull
    SettingsEditor remove(@NonNull String key);
}
