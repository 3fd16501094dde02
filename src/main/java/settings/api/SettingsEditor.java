/*
 * Contract for a chainable settings editor: each put, clear and remove method returns a
 * SettingsEditor so calls can be chained, and apply() reports its outcome as a boolean.
 */
package settings.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import data.SettingsItem;

import java.util.Set;

public interface SettingsEditor {
    boolean apply();

    @NonNull
    SettingsEditor clear(@NonNull String key);

    @NonNull
    SettingsEditor putBoolean(@NonNull String key, boolean value);

    @NonNull
    SettingsEditor putEntry(@NonNull SettingsItem entry);

    @NonNull
    SettingsEditor putLong(@NonNull String key, long value);

    @NonNull
    SettingsEditor putString(@NonNull String key, @Nullable String value);

    @NonNull
    SettingsEditor putStringSet(@NonNull String key, @NonNull Set<String> values);

    @NonNull
    SettingsEditor remove(@NonNull String key);
}
