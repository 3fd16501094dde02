package lifetime;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.TopicCase;

/**
 * A shared store of the topic cases that local life-time topics keep. attach hands it the
 * context and runs init.
 */
public abstract class BaseLifeTimeWrapper {
    private Context context;

    public BaseLifeTimeWrapper() {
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

    public abstract boolean deleteByIds(@NonNull List<String> ids);

    @NonNull
    public abstract List<TopicCase> getAll();

    public abstract boolean insertAll(@NonNull List<TopicCase> items);

    @Nullable
    public abstract TopicCase findById(@NonNull String topicId);
}
