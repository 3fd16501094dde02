/*
 * Tests ConfigurationSettings, started from a class-keyed component map holding a
 * preference-backed store, key sets, defaults and the remote config. An untagged first start
 * writes the defaults to the store, and the getters then read the store; edit() collects several
 * changes that apply() writes together. The tests cover first-run defaults, the enable count, the
 * update check against the remote config's version, a tagged start, and a start with a component
 * missing.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import config.RemoteConfig;
import defaults.DefaultSettings;
import modules.Tag;
import netconfig.TagSettings;
import rules.RuleSet;
import settingskeys.SettingsKeys;
import settingskeys.SharedSettingsKeys;
import storage.SettingsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigurationSettingsTest {

    private Map<Class<?>, Object> components;

    @Before
    public void setUp() {
        components = new HashMap<>();
        components.put(SettingsStore.class, new SettingsStore(RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_settings", Context.MODE_PRIVATE)));
        components.put(SettingsKeys.class, new SettingsKeys());
        components.put(SharedSettingsKeys.class, new SharedSettingsKeys());
        // The defaults carry version 3, which the first start stores.
        components.put(DefaultSettings.class, new DefaultSettings(3, "welcome", "snapshot", 5000L));
        // The remote config's version 3 matches the stored one, so no update is required.
        components.put(RemoteConfig.class, new RemoteConfig(3600, new RuleSet(Collections.emptyList()), 3));
    }

    private ConfigurationSettings started(Tag tag) {
        ConfigurationSettings settings = new ConfigurationSettings();
        assertTrue(settings.startWithTag(tag, components));
        return settings;
    }

    @Test
    public void firstRunWritesTheDefaultsAndTheGettersReadTheStore() {
        ConfigurationSettings settings = started(Tag.EMPTY);
        assertEquals(Integer.valueOf(3), settings.getStoredVersion());
        // Once the defaults are written, the run no longer counts as first.
        assertFalse(settings.isFirstRun());
        assertFalse(settings.isUpdateRequired());
        assertFalse(settings.isEnabled());
        assertNull(settings.getUpdateApplied());

        settings.edit().setEnabled(true).setBatchSize(20).setServerTime(99L)
                .setTagSettings(new TagSettings()).setUpdateApplied(false).apply();
        // Two edits each set enabled, giving a count of 2 even though the final value is false.
        settings.edit().setEnabled(false).apply();
        assertFalse(settings.isEnabled());
        assertEquals(2, settings.getEnableCount());
        assertEquals(Integer.valueOf(20), settings.getBatchSize());
        assertEquals(Long.valueOf(99L), settings.getServerTime());
        assertNotNull(settings.getTagSettings());
        assertEquals(Boolean.FALSE, settings.getUpdateApplied());

        // a later start sees the stored version; a remote config of another version asks for an update
        components.put(RemoteConfig.class, new RemoteConfig(3600, new RuleSet(Collections.emptyList()), 4));
        // A remote version of 4 against the stored 3 asks for an update.
        assertTrue(started(Tag.EMPTY).isUpdateRequired());
    }

    @Test
    public void aTaggedStartOrAMissingComponentWritesNoDefaults() {
        // After a tagged start it is still a first run and an update is still required, so the
        // defaults were not written.
        ConfigurationSettings tagged = started(Tag.of("account"));
        assertTrue(tagged.isFirstRun());
        assertTrue(tagged.isUpdateRequired());

        components.remove(DefaultSettings.class);
        // Without DefaultSettings the start returns false.
        assertFalse(new ConfigurationSettings().startWithTag(Tag.EMPTY, components));
    }
}
