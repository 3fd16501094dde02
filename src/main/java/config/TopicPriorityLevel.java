package config;

/**
 * Where a topic's case is kept: on the device (LOCAL) or as the server sends it (REMOTE).
 */
public enum TopicPriorityLevel {
    LOCAL,
    REMOTE
}
