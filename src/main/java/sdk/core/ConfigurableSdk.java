package sdk.core;

import androidx.annotation.Nullable;

public interface ConfigurableSdk extends SdkApi {

  /**
   * Reports an outcome; the channel argument may be null.
   */
  interface Callback {
    void onResult(boolean isSuccess, @Nullable Channel channel);
  }

  void onChannelChanged(@Nullable Channel from);

  void onChannelReset(@Nullable Channel to);
}
