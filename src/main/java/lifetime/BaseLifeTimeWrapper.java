package lifetime;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import base.SharedModel;
import entity.TopicCase;

/**
 * A shared store of the topic cases that local life-time topics keep. attach hands it the
 * context and runs init.
 */
public abstract class BaseLifeTimeWrapper extends SharedModel {
    public BaseLifeTimeWrapper() {
    }

    public abstract boolean deleteByIds(@NonNull List<String> ids);

    @NonNull
    public abstract List<TopicCase> getAll();

    public abstract boolean insertAll(@NonNull List<TopicCase> items);

    @Nullable
    public abstract TopicCase findById(@NonNull String topicId);
}
