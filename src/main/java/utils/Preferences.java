/*
 * Wraps one private SharedPreferences file with typed getters and putters. A getter returns the
 * given default when the key is absent, and each putter writes a single key.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value store, kept in one SharedPreferences file.
 */
public class Preferences {

    /**
     * Renaming this points every instance at a new, empty file; values in the old file stop being
     * read.
     */
    private static final String FILE_NAME = "bf_app_preferences";

    private final SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on each call; all wrappers read and write the same file.
     */
    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /**
     * Each put opens its own editor and applies it, so reads see the value at once while the disk
     * write happens later.
     */
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
