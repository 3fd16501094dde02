/*
 * A closed set of value types, each a TypeToken around a raw Class. The private constructor allows
 * no types beyond these constants.
 */
package prefs;

import androidx.annotation.NonNull;

import java.util.Set;

import data.Extras;
import sdk.store.TypeToken;

/**
 * Types of the values a PreferenceReader reads.
 */
public final class ValueType<T> extends TypeToken<T> {
    public static final ValueType<Long> LONG = new ValueType<>(Long.class);
    public static final ValueType<String> STRING = new ValueType<>(String.class);
    public static final ValueType<Boolean> BOOLEAN = new ValueType<>(Boolean.class);
    /**
     * Wraps the raw Set class, so element types are not checked on read. Any Set passes as
     * Set<String>.
     */
    public static final ValueType<Set<String>> STRING_SET = new ValueType<>(Set.class);
    public static final ValueType<Integer> INTEGER = new ValueType<>(Integer.class);
    public static final ValueType<Extras> EXTRAS = new ValueType<>(Extras.class);
    public static final ValueType<Double> DOUBLE = new ValueType<>(Double.class);

    private ValueType(@NonNull Class<?> type) {
        super(type);
    }
}
