/*
 * Checks what the app start leaves behind under Robolectric: the application class and framework
 * context, values read from the config, the region restriction chosen by the device locale, the
 * per-process web view data directory and the version-based reset flag. Each test reads process
 * state set up when Robolectric creates the application for it.
 */
package com.free.gem.block.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blowfire.app.framework.FrameworkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import h5adapter.H5AdapterManager;
import startup.StartupState;
import utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class H5ApplicationTest {

    @Test
    @Config(qualifiers = "pt-rBR")
    public void startInBrazilRestrictsTheRegion() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof H5Application);
        assertSame(app, FrameworkApp.getContext());
        assertEquals(10, config.Config.getInt(0, "System", "SessionEndConfig", "Timeout"));
        assertEquals("br", H5AdapterManager.getInstance().getCountryCode());
        assertTrue(config.Config.isRestricted());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void startInTheUsDoesNotRestrict() {
        assertFalse(config.Config.isRestricted());
    }

    @Test
    public void webViewDataKeepsOneDirectoryPerProcessAcrossLaunches() throws Exception {
        // The web view data directory suffix equals the process name, so each process writes its
        // own directory.
        assertEquals(Application.getProcessName(), ReflectionHelpers.callStaticMethod(
                Class.forName("android.webkit.WebViewFactory"), "getDataDirectorySuffix"));
    }

    @Test
    public void resetIsDueOnlyAfterAVersionChange() {
        Preferences prefs = Preferences.getInstance(RuntimeEnvironment.getApplication());
        // The app start recorded the installed version, so an unchanged version asks no reset.
        assertFalse(StartupState.shouldReset());
        prefs.putInt("bf.app.startup.LAST_VERSION_CODE", 999);
        // A stored last version of 999, differing from the running one, asks for a reset once; the
        // second call returns false, so the first call also records the current version.
        assertTrue(StartupState.shouldReset());
        assertFalse(StartupState.shouldReset());
    }
}
