/*
 * Tests SettingsProvider, started with the application and a class-keyed dependency map. Its
 * editor checks each write against a RuleSet built from custom audience properties. Accepted
 * writes are stored in SdkPreferences under a new version and announced once per apply with
 * PARAMETERS_CHANGED, while rejected writes are dropped. Its source serves device and app keys
 * from the PREFS_AUTO_PILOT preferences and lists the entries it has handed out.
 */
package settings.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.AppInfo;
import config.RemoteConfig;
import data.ParameterValues;
import data.SettingsSource;
import dispatch.EventDispatcher;
import events.SdkEvent;
import model.CustomAudienceProperties;
import model.CustomAudienceProperty;
import params.ParameterEditor;
import persistence.SdkPreferences;
import prefs.PreferenceKeys;
import prefs.PreferenceReader;
import rules.RuleSet;
import storage.LocalStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsProviderTest {

    /**
     * Every event the dispatcher sends, collected by the listener registered in setUp.
     */
    private final List<SdkEvent> events = new ArrayList<>();
    private SdkPreferences preferences;
    private Map<Class<?>, Object> dependencies;

    /**
     * Builds a rule for one field with its allowed values; a call without values leaves the list
     * empty, as for vip.
     */
    private static CustomAudienceProperty property(String field, CustomAudienceProperty.ContentType type, String... values) {
        List<CustomAudienceProperty.SelectValue> selectValues = new ArrayList<>();
        for (String value : values) {
            selectValues.add(new CustomAudienceProperty.SelectValue(value));
        }
        return new CustomAudienceProperty(field, type, selectValues);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences device = app.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        // Device keys the source test reads back; KEY_APP_VERSION is stored too but never read
        // there.
        device.edit().putString("KEY_PLATFORM", "android").putString("KEY_APP_VERSION", "1.0")
                .putInt("KEY_SCREEN_WIDTH", 1080).commit();
        AppInfo appInfo = new AppInfo(app);
        preferences = new SdkPreferences(app.getSharedPreferences("sdk_parameters", Context.MODE_PRIVATE), appInfo);
        EventDispatcher dispatcher = new EventDispatcher();
        dispatcher.register(events::add);
        // Rules: player_level allows 1 or 2, skin gold or silver, spend 1 or 2.5, and vip is
        // boolean with no listed values.
        RuleSet rules = RuleSet.fromProperties(new CustomAudienceProperties(Arrays.asList(
                property("player_level", CustomAudienceProperty.ContentType.LEVEL, "1", "2"),
                property("skin", CustomAudienceProperty.ContentType.STRING, "gold", "silver"),
                property("spend", CustomAudienceProperty.ContentType.NUMBER, "1", "2.5"),
                property("vip", CustomAudienceProperty.ContentType.BOOLEAN))));
        dependencies = new HashMap<>();
        dependencies.put(SdkPreferences.class, preferences);
        dependencies.put(LocalStore.class, new LocalStore(device));
        dependencies.put(PreferenceReader.class, new PreferenceReader(device));
        dependencies.put(RemoteConfig.class, new RemoteConfig(3600, rules, 1));
        dependencies.put(PreferenceKeys.class, new PreferenceKeys());
        dependencies.put(AppInfo.class, appInfo);
        dependencies.put(EventDispatcher.class, dispatcher);
    }

    private SettingsProvider started() {
        SettingsProvider provider = new SettingsProvider();
        assertTrue(provider.startWithDependencies(RuntimeEnvironment.getApplication(), dependencies));
        return provider;
    }

    @Test
    public void acceptedWritesAreStoredWithANewVersionAndAnnounced() {
        SettingsProvider provider = started();
        // Fresh preferences with a RemoteConfig of version 1 need no update.
        assertFalse(preferences.isUpdateRequired());

        ParameterEditor editor = provider.createEditor();
        assertTrue(editor instanceof SettingsEditorImpl);
        // Two writes in one apply.
        editor.setInt("player_level", 2).setString("skin", "gold").apply();

        ParameterValues stored = preferences.getParameterValues();
        // The first accepted apply stores version 2 and the next one 3, so each accepted apply
        // raises the version by one.
        assertEquals(2, stored.getVersion());
        assertEquals(2, stored.getValues().get("player_level").getValue());
        assertEquals("gold", stored.getValues().get("skin").getValue());
        // Two writes in one apply give one event.
        assertEquals(Collections.singletonList(SdkEvent.PARAMETERS_CHANGED), events);

        provider.createEditor().setDouble("spend", 1.0).apply();
        assertEquals(3, preferences.getParameterValues().getVersion());
        assertEquals(1.0, preferences.getParameterValues().getValues().get("spend").getValue());
    }

    @Test
    public void writesTheRulesDoNotAllowAreDropped() {
        SettingsProvider provider = started();
        // not an allowed value, wrong type, no rule
        provider.createEditor().setString("skin", "bronze").setDouble("spend", 3.0)
                .setString("vip", "yes").setBoolean("unknown", true).apply();
        // All four writes were rejected, so nothing was stored and nothing was announced.
        assertNull(preferences.getParameterValues());
        assertTrue(events.isEmpty());

        // an accepted write is announced even when a later write on the editor is rejected
        provider.createEditor().setBoolean("vip", true).setInt("skin", 1).apply();
        // vip is stored although the same editor's setInt on skin is rejected.
        assertEquals(Boolean.TRUE, preferences.getParameterValues().getValues().get("vip").getValue());
        assertEquals(Collections.singletonList(SdkEvent.PARAMETERS_CHANGED), events);
    }

    @Test
    public void withoutADependencyTheModuleDoesNotStart() {
        dependencies.remove(RemoteConfig.class);
        // Without RemoteConfig the provider refuses to start.
        assertFalse(new SettingsProvider().startWithDependencies(RuntimeEnvironment.getApplication(), dependencies));
    }

    @Test
    public void theSourceServesTheStoredDeviceAndAppKeys() {
        SettingsSource source = started().createSource();
        assertTrue(source instanceof CachedSettingsStore);
        assertEquals(Integer.valueOf(1080), source.getScreenWidth());
        assertEquals("android", source.get("KEY_PLATFORM", prefs.ValueType.STRING));
        // KEY_CARRIER was never stored, so the lookup gives null.
        assertNull(source.get("KEY_CARRIER", prefs.ValueType.STRING));
        // the view lists the entries it has handed out
        Map<String, SettingsSource.Entry> all = source.getAll();
        // Only the two keys fetched above are listed, not the stored but unread KEY_APP_VERSION.
        assertEquals(new HashSet<>(Arrays.asList("KEY_SCREEN_WIDTH", "KEY_PLATFORM")), all.keySet());
        assertEquals("android", all.get("KEY_PLATFORM").getValue());
    }
}
