package base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.TopicUpdateInfo;
import modules.Tag;

/**
 * A per-router store of when each topic was last fetched. init hands it the context and the
 * router Tag, whose name prefixes its database file, then runs initialize.
 */
public abstract class BaseTopicUpdateModel extends RouterModel {
    public BaseTopicUpdateModel() {
    }

    public abstract boolean deleteTopicUpdateInfos(@NonNull List<String> topicIds);

    @NonNull
    public abstract List<TopicUpdateInfo> getTopicUpdateInfos(@NonNull List<String> topicIds);

    @NonNull
    public abstract List<TopicUpdateInfo> getAllTopicUpdateInfos();

    public abstract boolean saveTopicUpdateInfos(@NonNull List<TopicUpdateInfo> infos);

    @Nullable
    public abstract TopicUpdateInfo getTopicUpdateInfo(@NonNull String topicId);
}
