package startup;

import com.blowfire.app.framework.FrameworkApp;

import utils.Preferences;
import version.AppVersion;

/**
 * What the app start must know about earlier starts.
 */
public class StartupState {

    private static final String KEY_LAST_VERSION_CODE = "bf.app.startup.LAST_VERSION_CODE";

    /**
     * True when the installed version differs from the one of the previous start, so settings
     * written by another version are cleared. Records the current version.
     */
    public static boolean shouldReset() {
        Preferences preferences = Preferences.getInstance(FrameworkApp.getContext());
        int last = preferences.getInt(KEY_LAST_VERSION_CODE, 0);
        int current = AppVersion.getVersionCode();
        preferences.putInt(KEY_LAST_VERSION_CODE, current);
        return last != 0 && last != current;
    }
}
