/*
 * Looks up a topic's plugin in the global or account SDK and returns its active and ready flags as
 * a TopicStatusImpl parcelable under CALL_GET_TOPIC_STATUS. A missing SDK gives null. Null extras,
 * an empty topic id, an unknown topic or a plugin without status give an empty bundle, so an
 * absent key means no status was found.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.briverex.alliance.core.TopicStatusImpl;

import app.call.BaseCallHandlerFactory;
import app.call.CallHandler;

import sdk.core.Plugin;
import sdk.core.PluginStatus;
import sdk.core.SdkApi;
import sdk.core.SdkManager;
import sdk.util.StringUtils;

public class TopicStatusProvider extends BaseCallHandlerFactory<CallHandler> {
    @Override
    public CallHandler createHandler(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                final Bundle callResult = new Bundle();
                if (extras != null) {
                    final String accountId = extras.getString("EXTRA_KEY_ACCOUNT_ID");
                    //账号为空时取全局 SDK, 否则取该账号对应的 SDK.
                    final SdkApi sdk = StringUtils.isEmpty(accountId) ? SdkManager.getInstance() : SdkManager.getInstance().createAccountSdk(accountId);
                    if (sdk == null) {
                        return null;
                    }
                    final String topicId = extras.getString("EXTRA_KEY_TOPIC_ID");
                    PluginStatus status = null;
                    // An empty topic id skips the lookup entirely and leaves status null.
                    if (!TextUtils.isEmpty(topicId)) {
                        final Plugin plugin = sdk.getPlugin(topicId);
                        status = plugin == null ? null : plugin.getStatus();
                    }
                    if (status != null) {
                        // Only the two booleans are copied, so the result holds no reference to
                        // the plugin's status object.
                        final TopicStatusImpl topicStatus = new TopicStatusImpl(status.isActive(), status.isReady());
                        callResult.putParcelable("CALL_GET_TOPIC_STATUS", topicStatus);
                    }
                }
                return callResult;
            }
        };
    }
}
