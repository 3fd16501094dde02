package factory;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ads.model.ParamsBuilder;
import entity.TopicCase;
import parameter.RemoteParameter;
import topic.TopicConfig;

/**
 * Makes the topic case that a topic config describes.
 */
public final class TopicCaseFactory {
    private TopicCaseFactory() {
    }

    /**
     * The config's parameters become the variations, by name. A missing case id becomes "".
     */
    @NonNull
    public static TopicCase create(@NonNull String topicId, @NonNull TopicConfig config, boolean isLocal) {
        Map<String, RemoteParameter<?>> variations = new HashMap<>();
        for (RemoteParameter<?> parameter : config.getParameters()) {
            variations.put(parameter.getName(), parameter);
        }
        return new ParamsBuilder(topicId, variations, isLocal)
                .setCaseId(config.getCaseId())
                .setCaseType(config.getCaseType())
                .build();
    }
}
