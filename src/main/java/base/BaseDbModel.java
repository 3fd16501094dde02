package base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * A shared (not per-router) store of items of type T keyed by K. attach hands it the context and
 * runs init.
 */
public abstract class BaseDbModel<T, K> {
    private Context context;

    public BaseDbModel() {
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

    public abstract boolean deleteByIds(@NonNull List<K> ids);

    @NonNull
    public abstract List<T> getByIds(@NonNull List<K> ids);

    public abstract boolean insertAll(@NonNull List<T> items);

    @Nullable
    public abstract T findById(@NonNull K id);
}
