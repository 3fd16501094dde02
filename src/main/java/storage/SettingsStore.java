/*
 * Reads and writes use the same SharedPreferences file. get delegates to a PreferenceReader built
 * on that file. edit returns an Editor that picks the stored form from the value's runtime class
 * and stages each change until apply.
 */
package storage;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import prefs.PreferenceReader;
import settingskeys.ValueType;

/**
 * Settings kept in one SharedPreferences file. Integers, longs, booleans and strings are stored
 * as such, any other object as JSON text; writing null removes the key.
 */
public class SettingsStore {
    /**
     * One instance is shared by all editors; for example, a TagSettings value is written as its
     * JSON text under a string key.
     */
    private static final Gson GSON = new Gson();

    @NonNull
    private final SharedPreferences prefs;
    @NonNull
    private final PreferenceReader reader;

    public SettingsStore(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
        this.reader = new PreferenceReader(prefs);
    }

    @Nullable
    public <T> T get(@NonNull String key, @NonNull ValueType<T> type) {
        return reader.read(key, type);
    }

    @NonNull
    public Editor edit() {
        return new Editor(prefs.edit());
    }

    /**
     * Stages writes; nothing is stored before apply().
     */
    public static final class Editor {
        @NonNull
        private final SharedPreferences.Editor editor;

        Editor(@NonNull SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @NonNull
        public <T> Editor put(@NonNull String key, @Nullable T value) {
            // This check comes first so a null never reaches the instanceof tests; put(key, null)
            // deletes the entry once applied.
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else {
                editor.putString(key, GSON.toJson(value));
            }
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
