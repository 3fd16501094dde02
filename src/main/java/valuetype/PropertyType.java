package valuetype;

import property.UserPropertyValues;
import sdk.state.CustomValue;

/**
 * The type of a typed property. The simple name of its value class is stored with the property,
 * so these classes keep their names.
 */
public enum PropertyType {
    STRING(String.class),
    DOUBLE(Double.class),
    BOOLEAN(Boolean.class),
    INTEGER(Integer.class),
    USER_PROPERTIES(UserPropertyValues.class),
    LONG(Long.class),
    CUSTOM(CustomValue.class);

    private final Class<?> valueClass;

    PropertyType(Class<?> valueClass) {
        this.valueClass = valueClass;
    }

    public Class<?> getValueClass() {
        return valueClass;
    }
}
