/*
 * Adds channel change and reset requests to SdkApi; each reports back through Callback with a
 * success flag and a nullable Channel.
 */
package sdk.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ConfigurableSdk extends SdkApi {

  interface Callback {
    void onResult(boolean isSuccess, @Nullable Channel channel);
  }

  void onChannelChanged(@NonNull Callback callback);

  void onChannelReset(@NonNull Callback callback);
}
