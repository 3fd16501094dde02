package impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.SdkCore;
import event.ResponseStatus;
import model.FetchResult;
import remote.RemoteConfigService;
import sdk.core.Channel;
import sdk.core.ConfigurableSdk;

/**
 * The SDK of one account. A login reset or change fetches the account's config; the callback is
 * told once, from the SDK's database thread: success with no channel, or failure with the channel
 * code of the cause, "b" when the server refused and "c" when it did not answer.
 */
public final class ConfigurableSdkImpl extends SdkApiImpl implements ConfigurableSdk {

    public ConfigurableSdkImpl(@NonNull SdkCore core, @NonNull String accountId) {
        super(core.getContext(accountId));
    }

    @Override
    public void onChannelChanged(@NonNull Callback callback) {
        fetchAndAnswer(callback);
    }

    @Override
    public void onChannelReset(@NonNull Callback callback) {
        fetchAndAnswer(callback);
    }

    private void fetchAndAnswer(@NonNull final Callback callback) {
        context.fetch(null, new RemoteConfigService.FetchCallback<FetchResult>() {
            @Override
            public void onResult(@Nullable ResponseStatus status, @Nullable FetchResult result) {
                if (result != null) {
                    callback.onResult(true, null);
                } else {
                    callback.onResult(false, status != null ? Channel.BETA : Channel.GAMMA);
                }
            }
        });
    }
}
