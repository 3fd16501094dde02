/*
 * Adapts one SdkContext to the SdkApi interface. start and setRequiredTopics both trigger a fetch
 * with no callback, and setRequiredTopics also limits which topics get stored. getPlugin wraps the
 * context's current case in a TopicPlugin that keeps that case even after a later fetch.
 * Preferences and the metric listener forward to SettingsProvider's editor and to logEvent. Each
 * call to getPreferences, edit or getMetricListener returns a new object.
 */
package impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Random;

import engine.SdkContext;
import entity.TopicCase;
import params.ParameterEditor;
import parameter.ParameterStrategy;
import parameter.RemoteParameter;
import sdk.core.MetricListener;
import sdk.core.Plugin;
import sdk.core.PluginStatus;
import sdk.core.Preferences;
import sdk.core.SdkApi;
import settings.impl.SettingsProvider;

/**
 * The SDK API of one account over its SdkContext: topics are plugins, the custom audience
 * properties are its preferences, and the metric listener logs events.
 */
public class SdkApiImpl implements SdkApi {
    /**
     * One generator is shared by every plugin for the random picks in get.
     */
    private static final Random RANDOM = new Random();

    @NonNull
    protected final SdkContext context;

    public SdkApiImpl(@NonNull SdkContext context) {
        this.context = context;
    }

    @Override
    public void start() {
        // Without a callback, a failed fetch is not reported to anyone.
        context.fetch(null, null);
    }

    @Nullable
    @Override
    public Plugin getPlugin(@NonNull String topicId) {
        TopicCase topicCase = context.getTopicCase(topicId);
        // An unknown topic gives null. The plugin captures the case as it is at this moment, so a
        // later fetch does not change an existing plugin.
        return topicCase == null ? null : new TopicPlugin(topicCase);
    }

    /**
     * Edits go through SettingsProvider's editor, which stores what the SDK config's
     * custom_audience_properties allow.
     */
    @Nullable
    @Override
    public Preferences getPreferences() {
        final SettingsProvider provider = context.getCore().getSettingsProvider();
        return new Preferences() {
            @Override
            public PrefsEditor edit() {
                // Each edit() call gets its own ParameterEditor. apply on the returned PrefsEditor
                // forwards to the editor made here.
                final ParameterEditor editor = provider.createEditor();
                return new PrefsEditor() {
                    @NonNull
                    @Override
                    public PrefsEditor putString(@NonNull String key, @NonNull String value) {
                        editor.setString(key, value);
                        return this;
                    }

                    @NonNull
                    @Override
                    public PrefsEditor putDouble(@NonNull String key, double value) {
                        editor.setDouble(key, value);
                        return this;
                    }

                    @NonNull
                    @Override
                    public PrefsEditor putInt(@NonNull String key, int value) {
                        editor.setInt(key, value);
                        return this;
                    }

                    @NonNull
                    @Override
                    public PrefsEditor putBoolean(@NonNull String key, boolean value) {
                        editor.setBoolean(key, value);
                        return this;
                    }

                    @Override
                    public void apply() {
                        editor.apply();
                    }
                };
            }
        };
    }

    /**
     * Fetches and stores the cases of the required topics only.
     */
    @Override
    public void setRequiredTopics(@NonNull List<String> topicIds) {
        context.fetch(topicIds, null);
    }

    @Nullable
    @Override
    public MetricListener getMetricListener() {
        return new MetricListener() {
            @Override
            public void onMetric(@NonNull String eventName, @Nullable Double value) {
                context.logEvent(eventName, value);
            }
        };
    }

    /**
     * A topic in its current case: a value is its parameter's only value, or one of its values at
     * random. The topic is active when the case has variations and ready when the server sent it.
     */
    private static final class TopicPlugin implements Plugin {
        @NonNull
        private final TopicCase topicCase;

        TopicPlugin(@NonNull TopicCase topicCase) {
            this.topicCase = topicCase;
        }

        @Override
        public void setInitCallback(@Nullable Initializer callback) {
            if (callback != null) {
                // The case is already loaded, so the callback runs at once, on the caller's
                // thread.
                callback.onInitialized();
            }
        }

        @Nullable
        @Override
        public <T> T get(@NonNull String key, Class<T> type) {
            RemoteParameter<?> parameter = topicCase.getVariations().get(key);
            // A missing key or a parameter with no values gives null, not an exception.
            if (parameter == null || parameter.getValues().size() == 0) {
                return null;
            }
            // With the RANDOM strategy and the values [a, b, c], nextInt(3) picks index 0, 1 or 2.
            // Any other strategy always takes index 0.
            int index = parameter.getStrategy() == ParameterStrategy.RANDOM
                    ? RANDOM.nextInt(parameter.getValues().size()) : 0;
            Object value = parameter.getValues().get(index);
            if (type.isInstance(value)) {
                return type.cast(value);
            }
            // Only widening to Double is done. A stored Integer 3 asked for as Double returns 3.0,
            // but a stored Double asked for as Integer returns null, as does any other type
            // mismatch.
            if (Double.class.equals(type) && value instanceof Number) {
                return type.cast(((Number) value).doubleValue());
            }
            return null;
        }

        @Nullable
        @Override
        public PluginStatus getStatus() {
            return new PluginStatus() {
                @Override
                public boolean isReady() {
                    return !topicCase.isLocal();
                }

                @Override
                public boolean isActive() {
                    return !topicCase.getVariations().isEmpty();
                }
            };
        }
    }
}
