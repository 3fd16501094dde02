package settings.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import data.ParameterValues;
import rules.ParameterRule;

import java.util.HashMap;
import java.util.Map;

/**
 * EditorMutations
 *
 * Static helper functions for modifying a typed settings snapshot ({@link ParameterValues}).
 *
 * - Immutable style:
 *   Always returns a NEW instance of {@link ParameterValues} instead of mutating in place.
 *
 * - Typed values:
 *   Each helper tags the stored value with its {@link ParameterRule.Type}.
 *
 * - Metadata update:
 *   Increments the version by one.
 */
public final class EditorMutations {


    /**
     * Returns a copy with a double value stored under the key.
     */
    static ParameterValues withDouble(@NonNull ParameterValues base, @NonNull String key, double v) {
        // base's map is copied, so base itself is left unchanged; the version goes from n to n +
        // 1, for example 0 becomes 1 and three writes reach 3.
        Map<String, ParameterValues.TypedValue> map = new HashMap<>(base.getValues());
        ParameterValues.TypedValue typed =
                new ParameterValues.TypedValue(ParameterRule.Type.DOUBLE);
        typed.setValue(v);
        map.put(key, typed);
        return new ParameterValues(map, base.getVersion() + 1);
    }

    /**
     * Returns a copy with an integer value stored under the key.
     */
    static ParameterValues withInt(@NonNull ParameterValues base, @NonNull String key, int v) {
        // Same copy-and-bump pattern as withDouble, tagged INTEGER.
        Map<String, ParameterValues.TypedValue> map = new HashMap<>(base.getValues());
        ParameterValues.TypedValue typed =
                new ParameterValues.TypedValue(ParameterRule.Type.INTEGER);
        typed.setValue(v);
        map.put(key, typed);
        return new ParameterValues(map, base.getVersion() + 1);
    }

    /**
     * Returns a copy with a string value stored under the key.
     */
    static ParameterValues withString(@NonNull ParameterValues base, @NonNull String key, @Nullable String v) {
        // A null v is stored as is, still tagged STRING.
        Map<String, ParameterValues.TypedValue> map = new HashMap<>(base.getValues());
        ParameterValues.TypedValue typed =
                new ParameterValues.TypedValue(ParameterRule.Type.STRING);
        typed.setValue(v);
        map.put(key, typed);
        return new ParameterValues(map, base.getVersion() + 1);
    }

    /**
     * Returns a copy with a boolean value stored under the key.
     */
    static ParameterValues withBoolean(@NonNull ParameterValues base, @NonNull String key, boolean v) {
        // Same copy-and-bump pattern, tagged BOOLEAN.
        Map<String, ParameterValues.TypedValue> map = new HashMap<>(base.getValues());
        ParameterValues.TypedValue typed =
                new ParameterValues.TypedValue(ParameterRule.Type.BOOLEAN);
        typed.setValue(v);
        map.put(key, typed);
        return new ParameterValues(map, base.getVersion() + 1);
    }
}
