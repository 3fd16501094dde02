/*
 * Checks the key-name sets by reflection. For each abstract KeyNames method, the PrefKeys
 * singleton and a DelegatingKeys must return the same name. PrefKeys and ServerKeys must each give
 * 39 distinct, non-empty names, and PrefsKeys must give 28 for PrefsKeyProvider.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import remote.PrefsKeyProvider;
import sdk.store.KeyNames;

public class KeyNamesTest {

    /** Every name a KeyNames or PrefsKeyProvider gives; two attributes under one name would overwrite each other. */
    private static Set<String> names(Class<?> base, Object keys) throws Exception {
        Set<String> names = new HashSet<>();
        int count = 0;
        // Only the abstract methods are key getters; getDeclaredMethods gives no fixed order,
        // which does not matter because only the set is kept.
        for (Method method : base.getDeclaredMethods()) {
            if (Modifier.isAbstract(method.getModifiers())) {
                String name = (String) method.invoke(keys);
                assertFalse(method.getName(), name.isEmpty());
                names.add(name);
                count++;
            }
        }
        // Equal sizes mean no name repeats; for example, three getters with one repeat give count
        // 3 but size 2 and fail.
        assertEquals(count, names.size());
        return names;
    }

    @Test
    public void eachKeySetServesItsBaseWithDistinctNames() throws Exception {
        KeyNames local = PrefKeys.getInstance();
        KeyNames delegating = new DelegatingKeys();
        for (Method method : KeyNames.class.getDeclaredMethods()) {
            if (Modifier.isAbstract(method.getModifiers())) {
                // The getter's name is the failure message, so a mismatch shows which key differs.
                assertEquals(method.getName(), method.invoke(local), method.invoke(delegating));
            }
        }
        // These counts have to change whenever a key getter is added or removed.
        assertEquals(39, names(KeyNames.class, local).size());
        assertEquals(39, names(KeyNames.class, ServerKeys.getInstance()).size());
        PrefsKeyProvider prefsKeys = new PrefsKeys();
        assertEquals(28, names(PrefsKeyProvider.class, prefsKeys).size());
        // the migration and the provider read this name from PREFS_AUTO_PILOT
        assertEquals("prefs_key_auto_pilot_config_version", prefsKeys.getAutoPilotConfigVersionKey());
    }
}
