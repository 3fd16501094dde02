package sdk.store;

import androidx.annotation.NonNull;

/**
 * The class of a stored value, so a reader knows how to decode it.
 */
public class TypeToken<T> {
    @NonNull
    private final Class<?> type;

    public TypeToken(@NonNull Class<?> type) {
        this.type = type;
    }

    @NonNull
    public Class<?> getType() {
        return type;
    }
}
