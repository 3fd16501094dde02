package property;

import valuetype.PropertyType;

/**
 * Holds the typed property type that property maps are made of.
 */
public final class PropertyContainer {
    private PropertyContainer() {
    }

    /**
     * A value stored under a key, with the type that says how it is written and read back.
     */
    public static class TypedProperty<T> {
        private final String key;
        private final T value;
        private final PropertyType type;

        public TypedProperty(String key, T value, PropertyType type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }

        public String getKey() {
            return key;
        }

        public T getValue() {
            return value;
        }

        public PropertyType getType() {
            return type;
        }
    }
}
