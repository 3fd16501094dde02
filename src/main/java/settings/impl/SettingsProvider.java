/*
 * Module that gathers its preference, storage, reader, remote config and key-name dependencies,
 * then builds editors and read sources over them. initialize() must succeed before createEditor()
 * or createSource() is called, because both use the fields it assigns.
 */
package settings.impl;

import androidx.annotation.NonNull;

import app.AppInfo;
import config.RemoteConfig;
import data.SettingsSource;
import dispatch.EventDispatcher;
import params.ParameterEditor;
import params.ParameterModule;
import persistence.SdkPreferences;
import prefs.PreferenceKeys;
import prefs.PreferenceReader;
import storage.LocalStore;

public class SettingsProvider extends ParameterModule {
    private PreferenceReader reader;
    private SdkPreferences settings;
    private PreferenceKeys keys;
    private LocalStore storage;
    private RemoteConfig remoteConfig;

    @Override
    public void release() {
    }

    /**
     * Returns false at the first missing dependency and leaves the later fields unassigned. On
     * success it may also record the current app and module versions.
     */
    @Override
    public boolean initialize() {
        this.settings = getDependency(SdkPreferences.class);
        if (this.settings == null) {
            return false;
        }

        this.storage = getDependency(LocalStore.class);
        if (this.storage == null) {
            return false;
        }

        this.reader = getDependency(PreferenceReader.class);
        if (this.reader == null) {
            return false;
        }

        this.remoteConfig = getDependency(RemoteConfig.class);
        if (this.remoteConfig == null) {
            return false;
        }

        this.keys = getDependency(PreferenceKeys.class);
        if (this.keys == null) {
            return false;
        }

        AppInfo app = getDependency(AppInfo.class);
        if (app == null) {
            return false;
        }

        // The versions are written only when the preferences report that an update is required.
        if (this.settings.isUpdateRequired()) {
            this.settings.edit()
                    .setAppVersion(app.getVersion())
                    .setModuleVersion(getMetadata().getVersion())
                    .apply();
        }
        return true;
    }

    @Override
    @NonNull
    public ParameterEditor createEditor() {
        // The dispatcher is looked up on each call and may be null, in which case the editor sends
        // no events.
        return new SettingsEditorImpl(settings, getDependency(EventDispatcher.class), remoteConfig.getRuleSet());
    }

    @Override
    @NonNull
    public SettingsSource createSource() {
        // SettingsStore loads its keys in its own constructor. The wrapper then serves those
        // loaded entries and does not read them again.
        SettingsStore store = new SettingsStore(reader, storage, settings, keys);
        return new CachedSettingsStore(store);
    }
}
