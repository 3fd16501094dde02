/*
 * An immutable record pairing a topic's case id with the time of its last successful fetch and a
 * default flag. All four values are fixed in the constructor.
 */
package entity;

/**
 * When a topic's case was last fetched successfully.
 */
public class TopicUpdateInfo {
    private final String topicId;
    private final String caseId;
    private final long lastFetchSuccessTime;
    private final boolean isDefault;

    public TopicUpdateInfo(String topicId, String caseId, long lastFetchSuccessTime, boolean isDefault) {
        this.topicId = topicId;
        this.caseId = caseId;
        this.lastFetchSuccessTime = lastFetchSuccessTime;
        this.isDefault = isDefault;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getCaseId() {
        return caseId;
    }

    public long getLastFetchSuccessTime() {
        return lastFetchSuccessTime;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
