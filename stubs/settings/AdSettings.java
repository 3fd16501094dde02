package settings;

/**
 * Stand-in for the SCAR ad settings (ad service internals, not available here): the key an
 * adapter is made with.
 */
public class AdSettings {
    private final String key;

    public AdSettings(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
