/*
 * Gives subclasses the public entry points for events, audience edits and topic config. Each
 * getter first checks that getContext() is non-null, then builds a new object bound to that
 * context and to getAccountId(). Subclasses supply the context and the shared TopicUpdateNotifier.
 */
package com.briverex.alliance.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import autopilot.AudienceEditorProvider;
import autopilot.EventSink;
import autopilot.TopicConfig;

public abstract class AutopilotSdkBase {
    /**
     * Throws an {@link AssertionError} if no context is available yet.
     */
    protected void checkInitialized() {
        if (getContext() == null) {
            throw new AssertionError("Please call AutopilotSDK.getInstance().initialize(initOption) before use this method.");
        }
    }

    protected abstract Context getContext();

    @Nullable
    protected String getAccountId() {
        // Null by default. The objects built here leave a null or empty account id out of their
        // provider calls. Subclasses may override this.
        return null;
    }

    /**
     * @return Get an {@link EventSink} for recording events.
     */
    @NonNull
    public EventSink getEventLogger() {
        checkInitialized();
        return new EventLogger(getContext(), getAccountId());
    }

    @NonNull
    public AudienceEditorProvider getAudienceEditor() {
        checkInitialized();
        return new AudienceEditorFactory(getContext(), getAccountId());
    }

    @NonNull
    public TopicConfig getTopicConfig(@NonNull String topicId) {
        checkInitialized();
        return new TopicConfigImpl(getContext(), topicId, getAccountId(), getTopicNotifier());
    }

    @NonNull
    protected abstract TopicUpdateNotifier getTopicNotifier();
}
