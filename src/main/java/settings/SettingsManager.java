/*
 * A process-wide singleton opens views on one private SharedPreferences file. getSettings resolves
 * the context on every call and builds a new AppSettings each time. Reads go through AppSettings,
 * and writes go through the Editor that its edit returns, which stages changes until apply.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.blowfire.app.framework.FrameworkApp;

/**
 * The app's settings store. Before {@link #init(SettingsConfig)} it uses the context that
 * FrameworkApp publishes, so the settings work in attachBaseContext too.
 */
public class SettingsManager {

    private static final String FILE_NAME = "bf_app_settings";

    private static final String KEY_RESTRICTED_REGION = "restricted_region";

    private static final SettingsManager instance = new SettingsManager();

    /**
     * Stays null until init runs, and getSettings checks it on each call, so settings read before
     * init already see the same file.
     */
    private SettingsConfig config;

    public static SettingsManager getInstance() {
        return instance;
    }

    public void init(SettingsConfig config) {
        this.config = config;
    }

    public AppSettings getSettings() {
        Context context = config != null ? config.getContext() : FrameworkApp.getContext();
        return new AppSettings(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    public static class AppSettings {

        private final SharedPreferences prefs;

        AppSettings(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public boolean isRestrictedRegion() {
            return prefs.getBoolean(KEY_RESTRICTED_REGION, false);
        }

        public Editor edit() {
            return new Editor(prefs.edit());
        }
    }

    public static class Editor {

        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /**
         * Clearing is staged with the puts, so clear().setRestrictedRegion(true).apply() leaves
         * only this flag, stored as true.
         */
        public Editor clear() {
            editor.clear();
            return this;
        }

        public Editor setRestrictedRegion(boolean restricted) {
            editor.putBoolean(KEY_RESTRICTED_REGION, restricted);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
