/*
 * Wraps a name-to-property map without copying it, so later changes to the passed map show through
 * getAll, and callers of getAll can change it.
 */
package property;

import androidx.annotation.NonNull;

import java.util.Map;

import property.PropertyContainer.TypedProperty;

/**
 * Typed properties by name.
 */
public class TypedPropertyMap {
    @NonNull
    private final Map<String, TypedProperty> properties;

    public TypedPropertyMap(@NonNull Map<String, TypedProperty> properties) {
        this.properties = properties;
    }

    @NonNull
    public Map<String, TypedProperty> getAll() {
        return properties;
    }
}
