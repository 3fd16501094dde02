package base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * A shared (not per-router) store of items of type T keyed by K. attach hands it the context and
 * runs init.
 */
public abstract class BaseDbModel<T, K> extends SharedModel {
    public BaseDbModel() {
    }

    public abstract boolean deleteByIds(@NonNull List<K> ids);

    @NonNull
    public abstract List<T> getByIds(@NonNull List<K> ids);

    public abstract boolean insertAll(@NonNull List<T> items);

    @Nullable
    public abstract T findById(@NonNull K id);
}
