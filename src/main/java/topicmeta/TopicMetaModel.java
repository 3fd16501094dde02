package topicmeta;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import base.SharedModel;
import entity.TopicMeta;

/**
 * A shared store of topic metas keyed by topic id. attach hands it the context and runs init.
 */
public abstract class TopicMetaModel extends SharedModel {
    public TopicMetaModel() {
    }

    public abstract boolean deleteTopicMetas(@NonNull List<String> topicIds);

    @NonNull
    public abstract List<TopicMeta> findTopicMetas(@NonNull List<String> topicIds);

    @NonNull
    public abstract List<TopicMeta> getAllTopicMetas();

    public abstract boolean saveTopicMetas(@NonNull List<TopicMeta> topicMetas);

    @Nullable
    public abstract TopicMeta findTopicMeta(@NonNull String topicId);
}
