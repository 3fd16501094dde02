/*
 * Core SDK operations: starting, looking up plugins by topic id, reading preferences and the
 * metric listener, and setting the required topics.
 */
package sdk.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface SdkApi {

  void start();

  @Nullable
  Plugin getPlugin(@NonNull String topicId);

  @Nullable
  Preferences getPreferences();

  void setRequiredTopics(@NonNull List<String> topicIds);

  @Nullable
  MetricListener getMetricListener();
}
