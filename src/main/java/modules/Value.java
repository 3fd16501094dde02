/*
 * Base holder for a single nullable value fixed at construction; Feature items extend it, with
 * their key type as the type parameter.
 */
package modules;

import androidx.annotation.Nullable;

public abstract class Value<T> {
    @Nullable
    private final T value;

    /**
     * @param value - 此对象的值。
     */
    protected Value(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T getValue() {
        return value;
    }
}
