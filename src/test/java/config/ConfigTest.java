/*
 * Reads values through Config and Settings, first from the asset shipped with the app, then from a
 * document loaded in its place, where paths that do not resolve give the caller's default.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import settings.Settings;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void readsTheShippedAsset() {
        assertEquals(1, Config.getInt(0, "System", "SessionEndConfig", "TriggerType"));
        assertFalse(Config.getBoolean(true, "libCommons", "DiverseSession", "AppManageDiverseSession"));
        assertTrue(Settings.getBoolean(false, "libCommons", "Analytics", "EnableFlurryEventStore"));
        assertEquals("FLURRY_API_KEY", Settings.getString("libCommons", "Analytics", "FlurryKey"));
    }

    @Test
    public void absentPathsGiveTheDefault() {
        // The loaded document replaces the asset; SessionEndConfig is now the scalar 5, so the
        // deeper path to Timeout does not resolve.
        Config.load(new ByteArrayInputStream("System:\n  SessionEndConfig: 5\n".getBytes(StandardCharsets.UTF_8)));
        assertEquals(10, Config.getInt(10, "System", "SessionEndConfig", "Timeout"));
        assertEquals(7, Config.getInt(7, "Nothing", "Here"));
        assertTrue(Config.getBoolean(true, "libCommons", "Analytics", "EnableFlurryEventStore"));
        // After the load, Settings no longer finds the key either and returns null.
        assertNull(Settings.getString("libCommons", "Analytics", "FlurryKey"));
    }
}
