package topicmeta;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.TopicMeta;

/**
 * A shared store of topic metas keyed by topic id. attach hands it the context and runs init.
 */
public abstract class TopicMetaModel {
    private Context context;

    public TopicMetaModel() {
    }

    public boolean attach(@NonNull Context context) {
        this.context = context;
        return init();
    }

    public boolean init() {
        return true;
    }

    protected Context getContext() {
        return context;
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
