package topic;

import config.TopicPriorityLevel;

/**
 * A topic's type. Only a local life-time topic is decided on the device.
 */
public enum TopicPriority {
    LIFE_TIME(TopicPriorityLevel.REMOTE),
    LOCAL_LIFE_TIME(TopicPriorityLevel.LOCAL),
    OTHER(TopicPriorityLevel.REMOTE),
    DEFAULT(TopicPriorityLevel.REMOTE);

    private final TopicPriorityLevel level;

    TopicPriority(TopicPriorityLevel level) {
        this.level = level;
    }

    public TopicPriorityLevel getLevel() {
        return level;
    }
}
