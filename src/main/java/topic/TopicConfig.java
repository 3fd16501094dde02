/*
 * Holds one topic: its name, optional case id, priority, optional params, remote parameters and
 * the way its case was chosen. Each field is set once in the constructor and returned as is by its
 * getter. Nothing here checks or derives a value.
 */
package topic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import parameter.RemoteParameter;

/**
 * A topic as the server or the SDK config describes it: its case, type, params and parameters.
 */
public class TopicConfig {
    private final String name;
    @Nullable
    private final String caseId;
    private final TopicPriority priority;
    @Nullable
    private final TopicParams extras;
    @NonNull
    private final List<RemoteParameter<?>> parameters;
    private final CaseType caseType;

    /**
     * References are stored as given and the parameter list is not copied, so later changes the
     * caller makes to that list show through getParameters.
     */
    public TopicConfig(String name, @Nullable String caseId, TopicPriority priority, @Nullable TopicParams extras,
                       @NonNull List<RemoteParameter<?>> parameters, CaseType caseType) {
        this.name = name;
        this.caseId = caseId;
        this.priority = priority;
        this.extras = extras;
        this.parameters = parameters;
        this.caseType = caseType;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public String getCaseId() {
        return caseId;
    }

    public TopicPriority getPriority() {
        return priority;
    }

    /** The topic's params; null when the topic has none. */
    @Nullable
    public TopicParams getExtras() {
        return extras;
    }

    @NonNull
    public List<RemoteParameter<?>> getParameters() {
        return parameters;
    }

    public CaseType getCaseType() {
        return caseType;
    }
}
