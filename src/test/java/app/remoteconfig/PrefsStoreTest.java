/*
 * Exercises PrefsStore under Robolectric. A value of each type, written in one editor commit, must
 * read back equal through a TypeToken, and putting null must make the key read back null. A key
 * missing from the main file is read from the PREFS_AUTO_PILOT_USER_PROPERTY file, but a main-file
 * value wins over it. The silent flag in the DebugUtils preferences makes a stored NORMAL state
 * read as SILENT.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import audience.SelectField;
import sdk.model.ProfileList;
import sdk.model.SegmentMap;
import sdk.state.CustomValue;
import sdk.state.TrackingState;
import sdk.store.TypeToken;
import sdk.util.DebugUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsStoreTest {

    /**
     * Lets each check pass a plain class; the TypeToken built from it tells the store which type
     * to read the key as.
     */
    private static <T> T read(PrefsStore store, String key, Class<T> type) {
        return store.getValue(key, new TypeToken<T>(type));
    }

    /**
     * Every test gets its store through here, so a failed start stops the test before any read or
     * write.
     */
    private static PrefsStore started() {
        PrefsStore store = new PrefsStore();
        assertTrue(store.start(RuntimeEnvironment.getApplication()));
        return store;
    }

    @Test
    public void writesThroughItsEditorAndReadsEachTypeBack() {
        PrefsStore store = started();
        HashMap<String, SegmentMap.Segment> segments = new HashMap<>();
        segments.put("payers", new SegmentMap.Segment("payers", Arrays.asList("a", "b")));
        SelectField field = new SelectField("skin", SelectField.ContentType.STRING,
                Collections.singletonList(new SelectField.SelectValue("gold")));
        // All nine values go in through one editor and one commit, covering plain types, an enum
        // and the custom model types.
        store.createEditor()
                .putValue("int", 7)
                .putValue("long", 8L)
                .putValue("bool", true)
                .putValue("text", "hello")
                .putValue("double", 2.5)
                .putValue("state", TrackingState.RESTRICTED)
                .putValue("profiles", new ProfileList(Collections.singletonList(field)))
                .putValue(PrefKeys.getInstance().getImeiKey(), new CustomValue("imei1", new HashSet<>(Arrays.asList("imei2"))))
                .putValue("segments", new SegmentMap(segments))
                .commit();

        assertEquals(Integer.valueOf(7), read(store, "int", Integer.class));
        assertEquals(Long.valueOf(8L), read(store, "long", Long.class));
        assertEquals(Boolean.TRUE, read(store, "bool", Boolean.class));
        assertEquals("hello", read(store, "text", String.class));
        assertEquals(2.5, read(store, "double", Double.class), 0);
        assertEquals(TrackingState.RESTRICTED, read(store, "state", TrackingState.class));
        SelectField readField = read(store, "profiles", ProfileList.class).getFields().get(0);
        assertEquals("skin", readField.getField());
        assertEquals("gold", readField.getSelectValues().get(0).getName());
        // Written under getImeiKey but read as KEY_IMEI, so this also checks that PrefKeys gives
        // that name for the IMEI key.
        CustomValue imei = read(store, "KEY_IMEI", CustomValue.class);
        assertEquals("imei1", imei.getPrimary());
        assertEquals(Collections.singleton("imei2"), imei.getOthers());
        // A round trip that keeps the segment key and its value order; "a", "b" must come back in
        // the order they were written.
        assertEquals(Arrays.asList("a", "b"), read(store, "segments", SegmentMap.class).segments.get("payers").values);

        // After a null put the key no longer reads as 7 but as null.
        store.createEditor().putValue("int", null).commit();
        assertNull(read(store, "int", Integer.class));
    }

    @Test
    public void aKeyAbsentFromTheMainFileIsReadFromTheUserPropertyFile() {
        Application app = RuntimeEnvironment.getApplication();
        // Seeded straight into the user-property file before the store starts, so the store never
        // wrote these keys itself.
        app.getSharedPreferences("PREFS_AUTO_PILOT_USER_PROPERTY", Context.MODE_PRIVATE).edit()
                .putInt("level", 4).putString("name", "user").commit();
        PrefsStore store = started();
        // "level" exists only in the user-property file, so this read must fall back to it.
        assertEquals(Integer.valueOf(4), read(store, "level", Integer.class));
        store.createEditor().putValue("name", "main").commit();
        // Once the main file holds "name", its "main" wins over the "user" seeded in the
        // user-property file.
        assertEquals("main", read(store, "name", String.class));
    }

    @Test
    public void silentModeAnswersSilent() {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is set in the DebugUtils preferences before the store starts.
        DebugUtils.getPrefs(app).edit().putBoolean("com.briverex.alliance.silent", true).commit();
        PrefsStore store = started();
        store.createEditor().putValue("state", TrackingState.NORMAL).commit();
        // NORMAL was written, yet SILENT comes back, so the flag decides the answer over the
        // stored value.
        assertEquals(TrackingState.SILENT, read(store, "state", TrackingState.class));
    }
}
