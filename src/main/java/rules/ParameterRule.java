/*
 * Immutable description of one parameter: its name, one of four types, and its allowed values,
 * which are held as strings whatever the type.
 */
package rules;

import androidx.annotation.NonNull;

import java.util.Collection;

/**
 * The type a parameter must have and the values it may take; no allowed values means any value.
 */
public final class ParameterRule {

    public enum Type {
        DOUBLE,
        STRING,
        BOOLEAN,
        INTEGER
    }

    /**
     * Kept as text for every Type, so the allowed numbers of a DOUBLE or INTEGER rule are also
     * stored as strings.
     */
    public static final class AllowedValue {
        @NonNull
        private final String value;

        public AllowedValue(@NonNull String value) {
            this.value = value;
        }

        @NonNull
        public String getValue() {
            return value;
        }
    }

    @NonNull
    private final String name;
    @NonNull
    private final Type type;
    /**
     * Stored as passed, not copied, so changes to the caller's collection show up here.
     */
    @NonNull
    private final Collection<AllowedValue> allowedValues;

    public ParameterRule(@NonNull String name, @NonNull Type type, @NonNull Collection<AllowedValue> allowedValues) {
        this.name = name;
        this.type = type;
        this.allowedValues = allowedValues;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    @NonNull
    public Collection<AllowedValue> getAllowedValues() {
        return allowedValues;
    }
}
