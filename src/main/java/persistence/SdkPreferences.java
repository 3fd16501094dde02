/*
 * Keeps the parameter module's state in one SharedPreferences: getters read it, and an Editor
 * stages writes that are stored on apply. The parameter snapshot is one JSON string of the form
 * {"version":n,"values":{key:{"type":T,"value":v}}}; setParameterValues writes that shape and
 * getParameterValues reads it back, so the two must change together. The stored app version is
 * compared with the running one to decide whether an update is due.
 */
package persistence;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.AppInfo;
import data.ParameterValues;
import data.SettingsCache;
import rules.ParameterRule;

/**
 * The parameter module's own preferences: the parameter snapshot, the enabled flag and the app
 * and module versions they were last stored with.
 */
public class SdkPreferences {
    private static final String KEY_PARAMETER_VALUES = "parameter_values";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_MODULE_VERSION = "module_version";
    private static final String KEY_LAST_SYNC_TIME = "last_sync_time";

    @NonNull
    private final SharedPreferences prefs;
    @NonNull
    private final AppInfo app;

    public SdkPreferences(@NonNull SharedPreferences prefs, @NonNull AppInfo app) {
        this.prefs = prefs;
        this.app = app;
    }

    public long getLastSyncTime() {
        // Returns 0 when no sync time is stored.
        return prefs.getLong(KEY_LAST_SYNC_TIME, 0L);
    }

    /**
     * Nothing records a settings cache yet, so there is none.
     */
    @Nullable
    public SettingsCache getSettingsCache() {
        return null;
    }

    /**
     * The stored snapshot, or null when none is stored or it cannot be read.
     */
    @Nullable
    public ParameterValues getParameterValues() {
        String raw = prefs.getString(KEY_PARAMETER_VALUES, null);
        if (raw == null) {
            return null;
        }
        try {
            // Any malformed part, such as a missing key, a wrong JSON type or an unknown type
            // name, throws a RuntimeException caught below, so one bad entry discards the whole
            // snapshot.
            JsonObject root = JsonParser.parseString(raw).getAsJsonObject();
            Map<String, ParameterValues.TypedValue> values = new HashMap<>();
            for (Map.Entry<String, JsonElement> item : root.getAsJsonObject("values").entrySet()) {
                JsonObject typed = item.getValue().getAsJsonObject();
                // valueOf needs the exact enum constant name, which the editor writes with name().
                ParameterRule.Type type = ParameterRule.Type.valueOf(typed.get("type").getAsString());
                ParameterValues.TypedValue value = new ParameterValues.TypedValue(type);
                // A value that was null when saved has no value property, so typed.get returns
                // null and decode gives null.
                value.setValue(decode(type, typed.get("value")));
                values.put(item.getKey(), value);
            }
            // The version is read from the root object, where the editor writes it beside the
            // values.
            return new ParameterValues(values, root.get("version").getAsInt());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * True until versions are stored, and whenever the app version differs from the stored one.
     */
    public boolean isUpdateRequired() {
        // An update is due when no app version is stored or it differs, for example stored 1.2
        // against a running 1.3; Objects.equals also handles a null version from AppInfo.
        return !prefs.contains(KEY_APP_VERSION)
                || !Objects.equals(prefs.getString(KEY_APP_VERSION, null), app.getVersion());
    }

    @NonNull
    public Editor edit() {
        return new Editor(prefs.edit());
    }

    @Nullable
    private static Object decode(@NonNull ParameterRule.Type type, @Nullable JsonElement value) {
        // A missing value and a JSON null both decode to null.
        if (value == null || value.isJsonNull()) {
            return null;
        }
        switch (type) {
            case DOUBLE:
                return value.getAsDouble();
            case INTEGER:
                // Read back with getAsInt, so a stored number with a fraction, such as 2.5, comes
                // back as 2.
                return value.getAsInt();
            case BOOLEAN:
                return value.getAsBoolean();
            // Every other type is read back as text.
            default:
                return value.getAsString();
        }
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
        public Editor setParameterValues(@NonNull ParameterValues parameterValues) {
            JsonObject values = new JsonObject();
            for (Map.Entry<String, ParameterValues.TypedValue> item : parameterValues.getValues().entrySet()) {
                JsonObject typed = new JsonObject();
                typed.addProperty("type", item.getValue().getType().name());
                Object value = item.getValue().getValue();
                // Numbers and booleans keep their JSON types, any other non-null object is stored
                // as its toString text, and a null value gets no value property at all.
                if (value instanceof Number) {
                    typed.addProperty("value", (Number) value);
                } else if (value instanceof Boolean) {
                    typed.addProperty("value", (Boolean) value);
                } else if (value != null) {
                    typed.addProperty("value", value.toString());
                }
                values.add(item.getKey(), typed);
            }
            JsonObject root = new JsonObject();
            root.addProperty("version", parameterValues.getVersion());
            root.add("values", values);
            // The whole snapshot is one string, so each call replaces the previous snapshot
            // entirely.
            editor.putString(KEY_PARAMETER_VALUES, root.toString());
            return this;
        }

        @NonNull
        public Editor setEnabled(boolean enabled) {
            editor.putBoolean(KEY_ENABLED, enabled);
            return this;
        }

        @NonNull
        public Editor setAppVersion(@Nullable String version) {
            // SharedPreferences treats a null string as removal, so passing null deletes the key
            // and isUpdateRequired reports true again.
            editor.putString(KEY_APP_VERSION, version);
            return this;
        }

        @NonNull
        public Editor setModuleVersion(int version) {
            editor.putInt(KEY_MODULE_VERSION, version);
            return this;
        }

        public void apply() {
            // SharedPreferences apply updates the in-memory values at once and writes them to disk
            // in the background.
            editor.apply();
        }
    }
}
