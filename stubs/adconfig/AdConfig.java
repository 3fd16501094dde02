package adconfig;

import settings.AdSettings;

/**
 * Stand-in for the SCAR ad configuration (ad service internals, not available here), made from
 * the adapter's settings.
 */
public class AdConfig {
    private final AdSettings settings;

    public AdConfig(AdSettings settings) {
        this.settings = settings;
    }

    public String getKey() {
        return settings.getKey();
    }
}
