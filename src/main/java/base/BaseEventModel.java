package base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.EventRecord;
import modules.Tag;

/**
 * A per-router event queue keyed by row id. init hands it the context and the router Tag, whose
 * name prefixes its database file, then runs initialize.
 */
public abstract class BaseEventModel extends RouterModel {
    public BaseEventModel() {
    }

    public abstract boolean deleteEvents(@NonNull List<Integer> ids);

    public abstract boolean deleteAllEvents();

    @NonNull
    public abstract List<EventRecord> getEventsByIds(@NonNull List<Integer> ids);

    @NonNull
    public abstract List<EventRecord> getAllEvents();

    public abstract boolean saveEvents(@NonNull List<EventRecord> events);

    public abstract boolean updateEvents(@NonNull List<EventRecord> events);

    @Nullable
    public abstract EventRecord getEventById(@NonNull Integer id);
}
