package base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.CurrentCase;
import modules.Tag;

/**
 * A per-router store of the current case of each topic. init hands it the context and the router
 * Tag, whose name prefixes its database file, then runs initialize.
 */
public abstract class CurrentModelBase extends RouterModel {
    public CurrentModelBase() {
    }

    public abstract boolean deleteCurrentCases(@NonNull List<String> topicIds);

    @Nullable
    public abstract CurrentCase getCurrentCase(@NonNull String topicId);

    @NonNull
    public abstract List<CurrentCase> getCurrentCases(@NonNull List<String> topicIds);

    public abstract boolean saveCurrentCases(@NonNull List<CurrentCase> currentCases);

    public abstract void reset();
}
