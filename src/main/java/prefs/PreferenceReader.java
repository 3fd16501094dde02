package prefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import sdk.store.TypeToken;

/**
 * Reads typed values from one SharedPreferences file. A value stored in the requested type is
 * returned as is; a Double may also be stored as a number or as text, and any other object as
 * JSON text. A missing key or a value that cannot be converted gives null.
 */
public class PreferenceReader {
    private static final Gson GSON = new Gson();

    @NonNull
    private final SharedPreferences prefs;

    public PreferenceReader(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Nullable
    public <T> T read(@NonNull String key, @NonNull TypeToken<T> type) {
        return decode(prefs.getAll().get(key), type.getType());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    static <T> T decode(@Nullable Object raw, @NonNull Class<?> type) {
        if (raw == null || type.isInstance(raw)) {
            return (T) raw;
        }
        if (Double.class.equals(type)) {
            if (raw instanceof Number) {
                return (T) Double.valueOf(((Number) raw).doubleValue());
            }
            try {
                return (T) Double.valueOf(raw.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (raw instanceof String && !type.isPrimitive() && !Number.class.isAssignableFrom(type)
                && !Boolean.class.equals(type)) {
            try {
                return (T) GSON.fromJson((String) raw, type);
            } catch (JsonParseException e) {
                return null;
            }
        }
        return null;
    }
}
