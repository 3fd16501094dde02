package config;

import org.yaml.snakeyaml.Yaml;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import settings.SettingsManager;

/**
 * The app config: one tree of nested mappings, loaded from the YAML config asset. A path walks
 * the mappings key by key.
 */
public class Config {

    private static Map<?, ?> root = Collections.emptyMap();

    /**
     * Replaces the tree with the YAML document read from the stream.
     */
    public static void load(InputStream in) {
        Object document = new Yaml().load(in);
        root = document instanceof Map ? (Map<?, ?>) document : Collections.emptyMap();
    }

    /**
     * The value at the path, or null when the path is absent.
     */
    public static Object get(String... path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    public static boolean getBoolean(boolean def, String... path) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static int getInt(int def, String... path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    /**
     * True when the app start found the device in a restricted region.
     */
    public static boolean isRestricted() {
        return SettingsManager.getInstance().getSettings().isRestrictedRegion();
    }
}
