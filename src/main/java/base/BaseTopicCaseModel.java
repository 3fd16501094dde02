package base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.TopicCase;
import modules.Tag;

/**
 * A per-router store of the topic cases the server sent, keyed by topic id. init hands it the
 * context and the router Tag, whose name prefixes its database file, then runs initialize.
 */
public abstract class BaseTopicCaseModel extends RouterModel {
    public BaseTopicCaseModel() {
    }

    public abstract boolean deleteTopicCases(@NonNull List<String> topicIds);

    public abstract boolean updateTopicCases(@NonNull List<TopicCase> topicCases);

    @Nullable
    public abstract TopicCase getTopicCase(@NonNull String topicId);
}
