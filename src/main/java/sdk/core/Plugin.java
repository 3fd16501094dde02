/*
 * A plugin with an optional init callback, typed lookup by key, and a nullable status.
 */
package sdk.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Plugin {

  interface Initializer {
    void onInitialized();
  }

  void setInitCallback(@Nullable Initializer callback);

  @Nullable
  <T> T get(@NonNull String key, Class<T> tClass);

  @Nullable
  PluginStatus getStatus();
}
