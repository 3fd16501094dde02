package base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.TopicCase;
import modules.Tag;

/**
 * A per-router store of the topic cases the server sent, keyed by topic id. init hands it the
 * context and the router Tag, whose name prefixes its database file, then runs initialize.
 */
public abstract class BaseTopicCaseModel {
    private Context context;
    private Tag router;

    public BaseTopicCaseModel() {
    }

    public boolean init(@NonNull Context context, @NonNull Tag router) {
        this.context = context;
        this.router = router;
        return initialize();
    }

    public boolean initialize() {
        return true;
    }

    protected Context getContext() {
        return context;
    }

    public Tag getRouter() {
        return router;
    }

    public void releaseResources() {
    }

    public abstract boolean deleteTopicCases(@NonNull List<String> topicIds);

    public abstract boolean updateTopicCases(@NonNull List<TopicCase> topicCases);

    @Nullable
    public abstract TopicCase getTopicCase(@NonNull String topicId);
}
