package entity;

import androidx.annotation.NonNull;

/**
 * The case a topic currently uses. A default case is one decided locally.
 */
public class CurrentCase {
    private final String topicId;
    private final String caseId;
    private final boolean isDefault;

    public CurrentCase(String topicId, String caseId, boolean isDefault) {
        this.topicId = topicId;
        this.caseId = caseId;
        this.isDefault = isDefault;
    }

    /** The topic case's local flag becomes the default flag. */
    public CurrentCase(@NonNull TopicCase topicCase) {
        this(topicCase.getTopicId(), topicCase.getCaseId(), topicCase.isLocal());
    }

    public String getTopicId() {
        return topicId;
    }

    public String getCaseId() {
        return caseId;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
