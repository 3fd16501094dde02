package base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.TopicCase;

/**
 * A shared store of topic cases keyed by topic id. attach hands it the context and runs init.
 */
public abstract class BaseTopicWrapper extends SharedModel {
    public BaseTopicWrapper() {
    }

    public abstract boolean deleteByIds(@NonNull List<String> ids);

    public abstract boolean insertAll(@NonNull List<TopicCase> items);

    @Nullable
    public abstract TopicCase findById(@NonNull String topicId);
}
