package sdk.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface MetricListener {

  /**
   * value may be null, so implementations must handle an event without a value.
   */
  void onMetric(@NonNull String eventName, @Nullable Double value);
}
