/*
 * Pairs a map of parameter names to typed values with a version number. The map is stored as
 * passed. Each TypedValue keeps a fixed rule type, while its value can be set and replaced later,
 * so the snapshot's contents can change after it is built.
 */
package data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import rules.ParameterRule;

/**
 * A snapshot of the parameters set through the editor, with its version.
 */
public final class ParameterValues {
    @NonNull
    private final Map<String, TypedValue> values;
    private final int version;

    public ParameterValues(@NonNull Map<String, TypedValue> values, int version) {
        this.values = values;
        this.version = version;
    }

    @NonNull
    public Map<String, TypedValue> getValues() {
        return values;
    }

    public int getVersion() {
        return version;
    }

    public static final class TypedValue {
        @NonNull
        private final ParameterRule.Type type;
        /**
         * Null until setValue is called, and setValue can set it back to null.
         */
        @Nullable
        private Object value;

        public TypedValue(@NonNull ParameterRule.Type type) {
            this.type = type;
        }

        @NonNull
        public ParameterRule.Type getType() {
            return type;
        }

        @Nullable
        public Object getValue() {
            return value;
        }

        public void setValue(@Nullable Object value) {
            this.value = value;
        }
    }
}
