package sdk.core;

import androidx.annotation.NonNull;

import java.util.Set;

public interface Storage {

  /**
   * Puts and remove return the editor for chaining; putStringSet alone takes its own key.
   */
  interface StorageEditor {

    @NonNull
    StorageEditor putText(@NonNull String text);
    @NonNull
    StorageEditor putBoolean(boolean flag);
    @NonNull
    StorageEditor putAlias(@NonNull String alias);
    @NonNull
    StorageEditor putTag(@NonNull String tag);
    @NonNull
    StorageEditor putKey(@NonNull String key);
    @NonNull
    StorageEditor remove(@NonNull String key);
    @NonNull
    StorageEditor putStringSet(@NonNull String key, @NonNull Set<String> set);
    void apply();
  }

  StorageEditor edit();
}
