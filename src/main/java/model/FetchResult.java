/*
 * Immutable result of a fetch that holds its values as given. The server timestamp, apUid, device
 * id and frequent events are nullable, so each may be absent from a response, while topics carries
 * no annotation.
 */
package model;

import androidx.annotation.Nullable;

import java.util.List;

import topic.TopicConfig;

/**
 * A fetch response: server time, topics, the ids the server assigned and the frequent events.
 */
public final class FetchResult {
    /**
     * Boxed Long so a missing server time is null instead of reading as zero.
     */
    @Nullable
    private final Long serverTimestamp;
    private final List<TopicConfig> topics;
    @Nullable
    private final String apUid;
    @Nullable
    private final String deviceId;
    @Nullable
    private final List<String> frequentEvents;

    public FetchResult(@Nullable Long serverTimestamp, List<TopicConfig> topics, @Nullable String apUid,
                       @Nullable String deviceId, @Nullable List<String> frequentEvents) {
        this.serverTimestamp = serverTimestamp;
        this.topics = topics;
        this.apUid = apUid;
        this.deviceId = deviceId;
        this.frequentEvents = frequentEvents;
    }

    @Nullable
    public Long getServerTimestamp() {
        return serverTimestamp;
    }

    public List<TopicConfig> getTopics() {
        return topics;
    }

    @Nullable
    public String getApUid() {
        return apUid;
    }

    @Nullable
    public String getDeviceId() {
        return deviceId;
    }

    @Nullable
    public List<String> getFrequentEvents() {
        return frequentEvents;
    }
}
