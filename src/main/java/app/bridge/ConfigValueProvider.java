/*
 * Answers a config-value lookup. It picks the global SDK or an account SDK from the request,
 * unparcels an AutopilotConfig, finds the plugin for the config's topic and reads the key with the
 * requested type. A found, non-empty value is put in the result bundle under
 * EXTRA_KEY_TOPIC_CONFIG. Null comes back when the SDK, config or plugin is missing. An empty
 * bundle comes back when extras are null, the value is absent or empty, the type is not String,
 * Boolean or Double, or the read throws.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.briverex.alliance.core.AutopilotConfig;

import app.call.BaseCallHandlerFactory;
import app.call.CallHandler;

import sdk.core.Plugin;
import sdk.core.SdkApi;
import sdk.core.SdkManager;
import sdk.util.StringUtils;

public class ConfigValueProvider extends BaseCallHandlerFactory<CallHandler> {

    @Override
    public CallHandler createHandler(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                final Bundle callResult = new Bundle();
                if (extras != null) {
                    // The class loader must be set before getParcelable, or the bundle cannot
                    // rebuild the AutopilotConfig from its parcel.
                    extras.setClassLoader(AutopilotConfig.class.getClassLoader());
                    final String accountId = extras.getString("EXTRA_KEY_ACCOUNT_ID");
                    //账号为空时取全局 SDK, 否则取该账号对应的 SDK.
                    final SdkApi sdk = StringUtils.isEmpty(accountId) ? SdkManager.getInstance() : SdkManager.getInstance().createAccountSdk(accountId);
                    if (sdk == null) {
                        return null;
                    }
                    final AutopilotConfig config = extras.getParcelable("EXTRA_KEY_TOPIC_CONFIG");
                    if (config == null) {
                        return null;
                    }
                    final Plugin plugin = sdk.getPlugin(config.getTopicId());
                    if (plugin == null) {
                        logConfigMissing(config.getTopicId(), config.getKey());
                        return null;
                    }
                    final Class type = config.getValueType();
                    try {
                        // Types are compared exactly; e.g. an Integer value type matches no branch
                        // and yields an empty bundle.
                        if (String.class.equals(type)) {
                            final String value = plugin.get(config.getKey(), String.class);
                            // An empty string counts as no value, so the key is left out of the
                            // result.
                            if (!TextUtils.isEmpty(value)) {
                                callResult.putString("EXTRA_KEY_TOPIC_CONFIG", value);
                            }
                        } else if (Boolean.class.equals(type)) {
                            final Boolean value = plugin.get(config.getKey(), Boolean.class);
                            if (value != null) {
                                callResult.putBoolean("EXTRA_KEY_TOPIC_CONFIG", value);
                            }
                        } else if (Double.class.equals(type)) {
                            final Double value = plugin.get(config.getKey(), Double.class);
                            if (value != null) {
                                callResult.putDouble("EXTRA_KEY_TOPIC_CONFIG", value);
                            }
                        }
                    } catch (Exception e) {
                        logConfigError(config.getTopicId(), config.getKey(), e);
                    }
                }
                return callResult;
            }
        };
    }

    private static void logConfigError(String topicId, String key, Exception e) {
        Log.w("ConfigValueProvider", "Reading " + key + " of topic " + topicId + " failed", e);
    }

    private static void logConfigMissing(String topicId, String key) {
    }
}
