package app.bridge;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import app.call.CallHandler;
import app.call.CallHandlerFactory;

import sdk.core.SdkApi;
import sdk.core.SdkManager;
import sdk.util.CollectionUtils;
import sdk.util.StringUtils;

/**
 * An empty or missing topic list starts the SDK. Otherwise the list goes to setRequiredTopics and
 * start is not called.
 */
public class TopicSyncHandler implements CallHandlerFactory<CallHandler> {
    @Override
    public CallHandler create(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                // Null extras read as no account and no topics.
                final String accountId = extras == null ? null : extras.getString("EXTRA_KEY_ACCOUNT_ID");
                final ArrayList<String> requiredTopics = extras == null ? null : extras.getStringArrayList("EXTRA_KEY_TOPIC_IDS");
                //账号为空时取全局 SDK, 否则取该账号对应的 SDK.
                final SdkApi sdk = StringUtils.isEmpty(accountId) ? SdkManager.getInstance() : SdkManager.getInstance().createAccountSdk(accountId);
                if (sdk == null) {
                    return null;
                }
                if (CollectionUtils.isEmpty(requiredTopics)) {
                    sdk.start();
                    return null;
                }
                sdk.setRequiredTopics(requiredTopics);
                return null;
            }
        };
    }
}
