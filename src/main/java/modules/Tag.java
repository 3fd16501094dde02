/*
 * Immutable named identifier. of() maps a null or empty name to the shared EMPTY tag and reuses
 * recently created tags through a five-entry LRU cache. Equality and hashing use the name alone,
 * so a tag created again after eviction still equals the earlier instance.
 */
package modules;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Tag {
    private static final int CACHED_UNITS_COUNT = 5;
    public static final Tag EMPTY = new Tag("");
    private static final LruCache<String, Tag> CACHE = new LruCache<>(CACHED_UNITS_COUNT);
    @NonNull
    private final String name;

    private Tag(@NonNull String name) {
        this.name = name;
    }

    public static Tag of(@Nullable String name) {
        if (TextUtils.isEmpty(name)) {
            return EMPTY;
        }
        // The get and put are separate calls, so two threads may create distinct Tag objects for
        // one name; they still compare equal by name.
        Tag tag = CACHE.get(name);
        if (tag == null) {
            tag = new Tag(name);
            CACHE.put(name, tag);
        }
        return tag;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Tag) {
            return this.name.equals(((Tag) o).name);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
