/*
 * Wraps the list of custom audience properties from the SDK config, keeping and returning the list
 * reference as passed.
 */
package model;

import androidx.annotation.NonNull;

import java.util.List;

public final class CustomAudienceProperties {
    @NonNull
    private final List<CustomAudienceProperty> properties;

    public CustomAudienceProperties(@NonNull List<CustomAudienceProperty> properties) {
        this.properties = properties;
    }

    @NonNull
    public List<CustomAudienceProperty> getProperties() {
        return properties;
    }
}
