package sdk.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface MetricListener {

  /**
   * elapsed may be null, so implementations must handle a missing duration.
   */
  void onMetric(@NonNull String moduleName, @Nullable Double elapsed);
}
