/*
 * Stores and reads typed properties in SharedPreferences for PropertyStore's getValue and
 * createEditor. Writes go through PrefsEditor, which encodes each value by its runtime type into
 * the main file. Reads pick a decoder by the requested TypeToken class; for plain types they fall
 * back to a second user-property file when the main file lacks the key. A third file is read only
 * for the IMEI pair. The three SharedPreferences handles are created lazily and shared by all
 * readers, and until initSilentFlag runs, tracking state comes from storage rather than the silent
 * flag.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sdk.model.ProfileList;
import sdk.model.SegmentMap;
import audience.SelectField;
import sdk.state.CustomValue;
import sdk.state.TrackingState;
import sdk.store.PropertyStore;
import sdk.store.TypeToken;
import sdk.util.ConfigParser;
import sdk.util.DebugUtils;
import sdk.util.JsonUtils;

/**
 *
 * SharedPreferences的属性存储器。
 *
 */
public class PrefsStore extends PropertyStore {
    // 静默模式下跟踪状态总是返回 SILENT
    private boolean silentMode = false;

    /**
     * The main file wins whenever it holds the key, and only an absent key falls through to the
     * user file, so once PrefsEditor writes a key, any user-file value for it is no longer seen.
     */
    @Nullable
    private String readString(@NonNull String key) {
        SharedPreferences prefs = getMainPrefs();
        if (prefs.contains(key)) {
            return prefs.getString(key, null);
        }

        return readUserString(key);
    }

    /**
     * The contains check lets an absent key return null instead of the false default, so callers
     * can tell "unset" from false.
     */
    @Nullable
    private Boolean readUserBoolean(@NonNull String key) {
        SharedPreferences prefs = getUserPrefs();
        return prefs.contains(key) ? prefs.getBoolean(key, false) : null;
    }

    /**
     * The user file holds doubles as floats, unlike the main file's strings, and the float is
     * widened, so 0.1f comes back as about 0.10000000149 rather than 0.1.
     */
    @Nullable
    private Double readUserDouble(@NonNull String key) {
        SharedPreferences prefs = getUserPrefs();
        return prefs.contains(key) ? (double) prefs.getFloat(key, 0f) : null;
    }

    @Nullable
    private Integer readUserInt(@NonNull String key) {
        SharedPreferences prefs = getUserPrefs();
        return prefs.contains(key) ? prefs.getInt(key, 0) : null;
    }

    @Nullable
    private Long readUserLong(@NonNull String key) {
        SharedPreferences prefs = getUserPrefs();
        return prefs.contains(key) ? prefs.getLong(key, 0) : null;
    }

    /**
     * getString's null default already signals absence, so no contains check is needed here.
     */
    @Nullable
    private String readUserString(@NonNull String key) {
        return getUserPrefs().getString(key, null);
    }

    /**
     * Batches writes on one SharedPreferences.Editor taken from the main file at construction;
     * nothing reaches storage until commit, and putValue returns this so calls can be chained.
     */
    static final class PrefsEditor extends PropertyEditor {
        @NonNull
        private final SharedPreferences.Editor editor;
        @NonNull
        private final Context context;

        PrefsEditor(@NonNull Context ctx, @NonNull SharedPreferences prefs) {
            this.context = ctx;
            this.editor = prefs.edit();
        }

        /**
         * Turns each segment into a JSON member named by its map key, whose value is the array
         * JsonUtils.toJsonArray builds from the segment's values; if that is a string array,
         * segment a with values x and y becomes {"a":["x","y"]}. Null becomes an empty string,
         * which parseSegments reads back as null.
         */
        @NonNull
        private String encodeSegments(@Nullable SegmentMap segmentMap) {
            if (segmentMap == null) {
                return "";
            }

            final JsonObject root = new JsonObject();

            for (Map.Entry<String, SegmentMap.Segment> entry : segmentMap.segments.entrySet()) {
                root.add(entry.getKey(), JsonUtils.toJsonArray(entry.getValue().values));
            }

            return root.toString();
        }

        /**
         * An empty list writes nothing and leaves any earlier value under the key in place. Fields
         * go into a HashSet, so identical serializations collapse into one entry and their order
         * is lost; parseProfiles gets them back in set order.
         */
        private void putProfiles(@NonNull String key, @NonNull ProfileList profiles) {
            if (profiles.getFields().size() <= 0) {
                return;
            }

            Set<String> data = new HashSet<>();

            for (SelectField field : profiles.getFields()) {
                data.add(ConfigParser.serializeSelectField(field));
            }

            editor.putStringSet(key, data);
        }

        /**
         * Writes the codes 0, 1 and 2 that readTrackingState decodes; any other state writes
         * nothing and keeps the old stored code.
         */
        private void putTrackingState(@NonNull String key, @NonNull TrackingState state) {
            if (TrackingState.NORMAL.equals(state)) {
                editor.putInt(key, 0);
            } else if (TrackingState.RESTRICTED.equals(state)) {
                editor.putInt(key, 1);
            } else if (TrackingState.SILENT.equals(state)) {
                editor.putInt(key, 2);
            }
        }

        /**
         * apply updates the in-memory map at once and writes to disk asynchronously, so a read
         * right after commit sees the new values, but a process death before the disk write can
         * lose them.
         */
        @Override
        public void commit() {
            editor.apply();
        }

        /**
         * Dispatches on the runtime type. Null removes the key, and a type not listed here is
         * dropped without error.
         */
        @Override
        @NonNull
        public <T> PropertyEditor putValue(@NonNull String key, @Nullable T value) {
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Double) {
                // SharedPreferences has no double type, so the value is stored as text, and
                // readDouble parses it back: 2.5 becomes "2.5" and then 2.5 again.
                editor.putString(key, value.toString());
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof ProfileList) {
                putProfiles(key, (ProfileList) value);
            } else if (value instanceof TrackingState) {
                putTrackingState(key, (TrackingState) value);
            } else if (value instanceof CustomValue) {
                // The IMEI value is split into a primary string and a set of others under two
                // fixed keys rather than under the given key; a CustomValue under any other key is
                // ignored.
                if ("KEY_IMEI".equals(key)) {
                    editor.putString("KEY_PRIMARY_IMEI", ((CustomValue) value).getPrimary())
                            .putStringSet("KEY_OTHERS_IMEI", ((CustomValue) value).getOthers());
                }
            } else if (value instanceof SegmentMap) {
                editor.putString(key, encodeSegments((SegmentMap) value));
            }

            return this;
        }
    }

    /**
     * Double-checked lazy init: volatile makes the assigned reference visible to other threads,
     * and the second null check inside the lock stops two threads from both assigning it.
     */
    private volatile SharedPreferences mainPrefs;
    @NonNull
    private SharedPreferences getMainPrefs() {
        if (mainPrefs == null) {
            synchronized (this) {
                if (mainPrefs == null) {
                    mainPrefs = getContext().getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
                }
            }
        }

        return mainPrefs;
    }

    /**
     * Nothing in this class writes to this file, because PrefsEditor is built on the main file; it
     * serves only as a read fallback.
     */
    private volatile SharedPreferences userPrefs;
    @NonNull
    private SharedPreferences getUserPrefs() {
        if (userPrefs == null) {
            synchronized (this) {
                if (userPrefs == null) {
                    userPrefs = getContext().getSharedPreferences("PREFS_AUTO_PILOT_USER_PROPERTY", Context.MODE_PRIVATE);
                }
            }
        }

        return userPrefs;
    }

    /**
     * Only readImei reads this file, as the IMEI source when the main file has no primary IMEI.
     */
    private volatile SharedPreferences cnPrefs;
    @NonNull
    private SharedPreferences getCnPrefs() {
        if (cnPrefs == null) {
            synchronized (this) {
                if (cnPrefs == null) {
                    cnPrefs = getContext().getSharedPreferences("PREFS_AUTO_PILOT_USER_PROPERTY_CN", Context.MODE_PRIVATE);
                }
            }
        }

        return cnPrefs;
    }

    /**
     * Reverses encodeSegments: each top-level member becomes a Segment built from
     * JsonUtils.getStringList of its value. Empty or null text yields null, and text Gson rejects
     * as malformed yields null instead of an exception.
     */
    @Nullable
    private SegmentMap parseSegments(@Nullable String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }

        try {
            final HashMap<String, SegmentMap.Segment> segments = new HashMap<>();
            final JsonObject root = new JsonParser().parse(raw).getAsJsonObject();
            for (String segmentKey : root.keySet()) {
                List<String> values = JsonUtils.getStringList(root, segmentKey);
                segments.put(segmentKey, new SegmentMap.Segment(segmentKey, values));
            }

            return new SegmentMap(segments);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Reads only the main file, with no user-file fallback. Entries ConfigParser can't parse are
     * skipped, and a missing set, an empty set or a set with no parseable entries gives null
     * rather than an empty list.
     */
    @Nullable
    private ProfileList parseProfiles(@NonNull String key) {
        Set<String> rawProfiles = getMainPrefs().getStringSet(key, null);

        if (rawProfiles != null && rawProfiles.size() > 0) {
            List<SelectField> fields = new ArrayList<>();
            for (String rawProfile : rawProfiles) {
                SelectField field = ConfigParser.parseSelectField(rawProfile);
                if (field != null) {
                    fields.add(field);
                }
            }

            if (fields.size() > 0) {
                return new ProfileList(fields);
            }
        }

        return null;
    }

    /**
     * Main-file text is parsed with Double.valueOf, so "1.25" gives 1.25, and text that is not a
     * number throws NumberFormatException to the caller; when the main file lacks the key, the
     * user file's float is used.
     */
    @Nullable
    private Double readDouble(@NonNull String key) {
        SharedPreferences prefs = getMainPrefs();
        if (prefs.contains(key)) {
            String raw = prefs.getString(key, null);
            return raw != null ? Double.valueOf(raw) : null;
        }

        return readUserDouble(key);
    }

    /**
     * Silent mode returns SILENT before storage is read. A missing key and code 0 both give
     * NORMAL, 1 gives RESTRICTED, 2 gives SILENT, and any other code gives null, so a stored 3
     * returns null.
     */
    @Nullable
    private TrackingState readTrackingState(@NonNull String key) {
        if (silentMode) {
            return TrackingState.SILENT;
        }

        Integer v = readInt(key);
        if (v == null || v == 0) {
            return TrackingState.NORMAL;
        } else if (v == 1) {
            return TrackingState.RESTRICTED;
        } else if (v == 2) {
            return TrackingState.SILENT;
        }

        return null;
    }

    /**
     * Only "KEY_IMEI" is served; other keys return null. Whether the main file holds the primary
     * key decides which file supplies both primary and others, so the two never come from
     * different files. An empty or missing primary returns null even when others are stored.
     */
    @Nullable
    private CustomValue readImei(@NonNull String key) {
        if ("KEY_IMEI".equals(key)) {
            SharedPreferences prefs = getMainPrefs();

            final String primary;
            final Set<String> others;
            if (prefs.contains("KEY_PRIMARY_IMEI")) {
                primary = prefs.getString("KEY_PRIMARY_IMEI", null);
                others = prefs.getStringSet("KEY_OTHERS_IMEI", Collections.<String>emptySet());
            } else {
                primary = getCnPrefs().getString("KEY_PRIMARY_IMEI", null);
                others = getCnPrefs().getStringSet("KEY_OTHERS_IMEI", Collections.<String>emptySet());
            }

            return !TextUtils.isEmpty(primary) ? new CustomValue(primary, others) : null;
        }

        return null;
    }

    /**
     * readTrackingState also reads through here, so tracking codes fall back to the user file as
     * well.
     */
    @Nullable
    private Integer readInt(@NonNull String key) {
        SharedPreferences prefs = getMainPrefs();
        if (prefs.contains(key)) {
            return prefs.getInt(key, 0);
        }

        return readUserInt(key);
    }

    @Nullable
    private Long readLong(@NonNull String key) {
        SharedPreferences prefs = getMainPrefs();
        if (prefs.contains(key)) {
            return prefs.getLong(key, 0);
        }

        return readUserLong(key);
    }

    /**
     * Reads the flag from the preferences DebugUtils returns, defaulting to false when unset, and
     * always returns true. Tracking-state reads reflect the value at the time of this call, not
     * later changes to that preference.
     */
    @Override
    public boolean initSilentFlag() {
        silentMode = DebugUtils.getPrefs(getContext()).getBoolean("com.briverex.alliance.silent", false);
        return true;
    }

    /**
     * Each call gives a fresh editor over the main file, so separate editors are committed
     * independently.
     */
    @Override
    @NonNull
    public PropertyEditor createEditor() {
        return new PrefsEditor(getContext(), getMainPrefs());
    }

    /**
     * Matches the token's type by exact class equality, so subclasses and unlisted types fall
     * through to null. Each branch's reader returns the requested class, which is what makes the
     * unchecked cast hold. SegmentMap goes through readString, so segment JSON can also come from
     * the user file.
     */
    @Nullable
    @Override
    public <T> T getValue(@NonNull String key, @NonNull TypeToken<T> typeToken) {
        if (Integer.class.equals(typeToken.getType())) {
            return (T)readInt(key);
        }

        if (Long.class.equals(typeToken.getType())) {
            return (T)readLong(key);
        }

        if (Boolean.class.equals(typeToken.getType())) {
            return (T)readBoolean(key);
        }

        if (String.class.equals(typeToken.getType())) {
            return (T)readString(key);
        }

        if (TrackingState.class.equals(typeToken.getType())) {
            return (T)readTrackingState(key);
        }

        if (ProfileList.class.equals(typeToken.getType())) {
            return (T)parseProfiles(key);
        }

        if (CustomValue.class.equals(typeToken.getType())) {
            return (T)readImei(key);
        }

        if (Double.class.equals(typeToken.getType())) {
            return (T)readDouble(key);
        }

        if (SegmentMap.class.equals(typeToken.getType())) {
            return (T)parseSegments(readString(key));
        }

        return null;
    }

    /**
     * An absent key in both files yields null, not false.
     */
    @Nullable
    private Boolean readBoolean(@NonNull String key) {
        SharedPreferences prefs = getMainPrefs();
        if (prefs.contains(key)) {
            return prefs.getBoolean(key, false);
        }

        return readUserBoolean(key);
    }
}
