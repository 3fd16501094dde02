/*
 * Writes key-value preferences through a chained editor: each put returns an editor for the next
 * call, and apply is called once the puts are done.
 */
package sdk.core;

import androidx.annotation.NonNull;

public interface Preferences {
  interface PrefsEditor {
    @NonNull
    PrefsEditor putString(@NonNull String key, @NonNull String value);

    @NonNull
    PrefsEditor putDouble(@NonNull String key, double value);

    @NonNull
    PrefsEditor putInt(@NonNull String key, int value);

    @NonNull
    PrefsEditor putBoolean(@NonNull String key, boolean value);

    void apply();
  }

  PrefsEditor edit();
}
