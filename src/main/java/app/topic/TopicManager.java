/*
 * Keeps a set of topic ids for each account in one map, shared by the whole process through the
 * single instance. Every method is synchronized on that instance, so adds, removes and checks from
 * different threads all work on one consistent map.
 */
package app.topic;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The topics whose config changes a client listens to, per account ("" for the global SDK).
 */
public final class TopicManager {
    private static final TopicManager INSTANCE = new TopicManager();
    /**
     * An account's set is created on its first addTopic and stays in the map after its last topic
     * is removed. isSubscribed treats a missing set as not subscribed.
     */
    private final Map<String, Set<String>> topics = new HashMap<>();

    private TopicManager() {
    }

    public static TopicManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTopic(@NonNull String accountId, @NonNull String topicId) {
        Set<String> set = topics.get(accountId);
        if (set == null) {
            set = new HashSet<>();
            topics.put(accountId, set);
        }
        set.add(topicId);
    }

    public synchronized void removeTopic(@NonNull String accountId, @NonNull String topicId) {
        Set<String> set = topics.get(accountId);
        if (set != null) {
            set.remove(topicId);
        }
    }

    public synchronized boolean isSubscribed(@NonNull String accountId, @NonNull String topicId) {
        Set<String> set = topics.get(accountId);
        return set != null && set.contains(topicId);
    }
}
