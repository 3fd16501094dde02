package base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.EventRecord;

/**
 * A shared event queue keyed by row id. attach hands it the context and runs init.
 */
public abstract class BaseEventDbModel extends SharedModel {
    public BaseEventDbModel() {
    }

    public abstract boolean init();

    public abstract boolean deleteByIds(@NonNull List<Integer> ids);

    public abstract boolean deleteAll();

    @NonNull
    public abstract List<EventRecord> getByIds(@NonNull List<Integer> ids);

    @NonNull
    public abstract List<EventRecord> getAll();

    public abstract boolean insertAll(@NonNull List<EventRecord> items);

    @Nullable
    public abstract EventRecord findById(@NonNull Integer id);
}
