/*
 * Module base class whose subclasses hand out a SettingsEditor through edit().
 */
package settings.api;

import androidx.annotation.NonNull;

import modules.ProvidingModule;

public abstract class AbstractEditorProvider extends ProvidingModule {
    @NonNull
    public abstract SettingsEditor edit();
}
