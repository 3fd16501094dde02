/*
 * Abstract data-access contract for TopicCase records: fetch all, insert a list, look up one by
 * id, and delete by ids.
 */
package ads.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import entity.TopicCase;

public abstract class AdEntryDao
{
    @NonNull
    public abstract List<TopicCase> getAll();

    public abstract void insertAll(List<TopicCase> entries);

    @Nullable
    public abstract TopicCase findById(String id);

    public abstract void deleteByIds(List<String> ids);
}
