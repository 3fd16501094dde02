/*
 * An immutable holder for a topic's descriptive data, set once in the constructor without checks.
 * Only the params are marked nullable.
 */
package entity;

import androidx.annotation.Nullable;

import topic.TopicParams;
import topic.TopicPriority;

/**
 * What is known of a topic apart from its case: its type (priority), name and params.
 */
public class TopicMeta {
    private final String topicId;
    private final TopicPriority topicType;
    private final String topicName;
    /**
     * Null when the topic has no params, so callers of getTopicParams must check for it.
     */
    @Nullable
    private final TopicParams topicParams;

    public TopicMeta(String topicId, TopicPriority topicType, String topicName, @Nullable TopicParams topicParams) {
        this.topicId = topicId;
        this.topicType = topicType;
        this.topicName = topicName;
        this.topicParams = topicParams;
    }

    public String getTopicId() {
        return topicId;
    }

    public TopicPriority getTopicType() {
        return topicType;
    }

    public String getTopicName() {
        return topicName;
    }

    @Nullable
    public TopicParams getTopicParams() {
        return topicParams;
    }
}
