/*
 * Reads remote config values for one topic. Each getter sends a parcelled AutopilotConfig to
 * AutopilotProvider as CALL_GET_TOPIC_CONFIG, with retry, and takes the value from the reply,
 * falling back to the caller's default. It also manages one change listener. Attaching the first
 * listener registers this object with TopicUpdateNotifier and tells the provider; clearing it
 * undoes both. While registered, the notifier can call onConfigUpdated for this topic.
 */
package com.briverex.alliance.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import autopilot.TopicConfig;
import sdk.util.ProviderCallHelper;

public class TopicConfigImpl implements TopicConfig {
    private final Object lock = new Object();
    @NonNull
    private final String topicId;
    @NonNull
    private final TopicUpdateNotifier notifier;
    @Nullable
    private TopicConfig.Listener listener;
    @NonNull
    protected final Context context;
    @Nullable
    protected final String accountId;

    TopicConfigImpl(@NonNull Context context, @NonNull String topicId, @Nullable String accountId, @NonNull TopicUpdateNotifier notifier) {
        this.context = context;
        this.topicId = topicId;
        this.notifier = notifier;
        this.accountId = accountId;
    }

    @NonNull
    private Bundle fetchConfigBundle(@NonNull AutopilotConfig config) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("EXTRA_KEY_ACCOUNT_ID", accountId);
        }
        bundle.putParcelable("EXTRA_KEY_TOPIC_CONFIG", config);
        // The getters read the typed value under EXTRA_KEY_TOPIC_CONFIG from this result. If that
        // key is missing or holds another type, the Bundle getter returns the caller's default.
        return ProviderCallHelper.callProviderWithRetry(context, AutopilotProvider.getAuthorityUri(context), "CALL_GET_TOPIC_CONFIG", null, bundle);
    }

    private void sendListenerUpdate(boolean isAdd) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_TOPIC_ID", topicId);
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("EXTRA_KEY_ACCOUNT_ID", accountId);
        }
        bundle.putBoolean("EXTRA_KEY_IS_ADD", isAdd);
        ProviderCallHelper.callProviderAsync(context, AutopilotProvider.getAuthorityUri(context), "CALL_UPDATE_CONFIG_CHANGE_LISTENER", null, bundle);
    }

    @Override
    public double getDouble(@NonNull String key, double defaultValue) {
        // The requested type travels with the key inside AutopilotConfig, next to the topic id.
        AutopilotConfig config = new AutopilotConfig(topicId, key, Double.class);
        Bundle result = fetchConfigBundle(config);
        return result.getDouble("EXTRA_KEY_TOPIC_CONFIG", defaultValue);
    }

    @Override
    public void setListener(Listener listener) {
        synchronized (lock) {
            // Setting the same listener again does nothing, and that includes setting null when no
            // listener is set.
            if (this.listener == listener) {
                return;
            }

            // Only the null-to-listener and listener-to-null changes touch the notifier and the
            // provider. Replacing one listener with another just swaps the field and keeps the
            // existing registration.
            if (this.listener == null) {
                notifier.addListener(this);
                sendListenerUpdate(true);
            } else if (listener == null) {
                notifier.removeListener(this);
                sendListenerUpdate(false);
            }
            this.listener = listener;
        }
    }

    @MainThread
    TopicConfig.Listener getListener() {
        return listener;
    }

    @NonNull
    String getTopicId() {
        return topicId;
    }

    @Override
    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        AutopilotConfig config = new AutopilotConfig(topicId, key, Boolean.class);
        Bundle result = fetchConfigBundle(config);
        return result.getBoolean("EXTRA_KEY_TOPIC_CONFIG", defaultValue);
    }

    @Override
    @Nullable
    public String getString(@NonNull String key, @Nullable String defaultValue) {
        AutopilotConfig config = new AutopilotConfig(topicId, key, String.class);
        Bundle result = fetchConfigBundle(config);
        return result.getString("EXTRA_KEY_TOPIC_CONFIG", defaultValue);
    }
}
