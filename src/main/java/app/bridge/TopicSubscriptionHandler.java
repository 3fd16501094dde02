/*
 * Adds or removes a topic for an account through TopicManager, depending on the EXTRA_KEY_IS_ADD
 * flag. A missing flag gives null. Otherwise an empty bundle comes back, even when an empty topic
 * id meant nothing was changed.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.call.BaseCallHandlerFactory;
import app.call.CallHandler;
import app.topic.TopicManager;

public class TopicSubscriptionHandler extends BaseCallHandlerFactory<CallHandler> {
    @Override
    public CallHandler createHandler(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                final Bundle callResult = new Bundle();
                if (extras != null) {
                    final String topicId = extras.getString("EXTRA_KEY_TOPIC_ID");
                    // The flag's presence is checked first because getBoolean reads a missing key
                    // as false, which would turn the call into a remove.
                    if (!extras.containsKey("EXTRA_KEY_IS_ADD")) {
                        return null;
                    }
                    // A missing account id becomes "", which TopicManager receives as it is.
                    final String accountId = extras.getString("EXTRA_KEY_ACCOUNT_ID", "");
                    final boolean add = extras.getBoolean("EXTRA_KEY_IS_ADD");
                    if (add) {
                        if (!TextUtils.isEmpty(topicId)) {
                            TopicManager.getInstance().addTopic(accountId, topicId);
                        }
                    } else {
                        if (!TextUtils.isEmpty(topicId)) {
                            TopicManager.getInstance().removeTopic(accountId, topicId);
                        }
                    }

                }
                return callResult;
            }
        };
    }
}
