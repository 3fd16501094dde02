package modules;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class Feature<K, D extends Value<K>> {

    private Context context;

    /**
     * Running context
     *
     * @return running context
     */
    protected Context getContext() {
        return context;
    }

    /**
     * Initializes the feature
     *
     * @return true or false
     */
    public boolean onInit() {
        return true;
    }

    /**
     * Initializes the feature.
     * Returns 'true' if 'initialize' is called successfully.
     *
     * @param context context
     * @return true or false
     */
    public final boolean initialize(@NonNull Context context) {
        this.context = context;
        return onInit();
    }

    /**
     * Deletes items by keys from current unit
     *
     * @param keys keys.
     * @return true or false
     */
    public abstract boolean removeByKeys(@NonNull List<K> keys);

    /**
     * Clears all items
     *
     * @return true or false
     */
    public abstract boolean clear();

    /**
     * Gets items by keys from the current unit
     *
     * @param keys keys
     * @return list of items
     */
    @NonNull
    public abstract List<D> getByKeys(@NonNull List<K> keys);

    /**
     * Gets an item by key from the current unit
     *
     * @param key key
     * @return item or null
     */
    @Nullable
    public abstract D getByKey(@NonNull K key);

    /**
     * Gets all items from current unit
     *
     * @return list of items or empty list
     */
    @NonNull
    public abstract List<D> getAll();

    /**
     * Inserts items for unit
     *
     * @param items items
     * @return true or false
     */
    public abstract boolean insert(@NonNull List<D> items);

    /**
     * Updates items
     *
     * @param items items
     * @return true or false
     */
    public abstract boolean update(@NonNull List<D> items);
}
