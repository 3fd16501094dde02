package settings;

import config.Config;

/**
 * Reads the app config (see {@link Config}).
 */
public class Settings {

    /**
     * The value at the path as text, or null when the path is absent.
     */
    public static String getString(String... path) {
        Object value = Config.get(path);
        return value == null ? null : value.toString();
    }

    public static boolean getBoolean(boolean def, String... path) {
        return Config.getBoolean(def, path);
    }
}
