package entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import parameter.RemoteParameter;
import topic.CaseType;

/**
 * The case a topic is in, with the parameter variations of that case. A local case was decided on
 * the device rather than by the server.
 */
public class TopicCase {
    @NonNull
    private final String topicId;
    @NonNull
    private final String caseId;
    @Nullable
    private final CaseType caseType;
    @NonNull
    private final Map<String, RemoteParameter<?>> variations;
    private final boolean isLocal;

    public TopicCase(@NonNull String topicId, @NonNull String caseId, @Nullable CaseType caseType,
                     @NonNull Map<String, RemoteParameter<?>> variations, boolean isLocal) {
        this.topicId = topicId;
        this.caseId = caseId;
        this.caseType = caseType;
        this.variations = variations;
        this.isLocal = isLocal;
    }

    @NonNull
    public String getTopicId() {
        return topicId;
    }

    @NonNull
    public String getCaseId() {
        return caseId;
    }

    @Nullable
    public CaseType getCaseType() {
        return caseType;
    }

    @NonNull
    public Map<String, RemoteParameter<?>> getVariations() {
        return variations;
    }

    public boolean isLocal() {
        return isLocal;
    }
}
