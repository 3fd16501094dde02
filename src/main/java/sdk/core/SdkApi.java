package sdk.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Getters are nullable because SdkManager returns null from them until initialization has
 * succeeded.
 */
public interface SdkApi {

  void start();

  @Nullable
  Plugin getPlugin(@NonNull String key);

  @Nullable
  Preferences getPreferences();

  void setDisabledPlugins(@NonNull List<String> list);

  @Nullable
  MetricListener getMetricListener();
}
