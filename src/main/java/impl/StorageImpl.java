package impl;

import androidx.annotation.NonNull;

import java.util.Set;

import core.SdkCore;
import remote.PrefsKeyProvider;
import sdk.core.Storage;
import sdk.state.CustomValue;
import sdk.store.KeyNames;
import sdk.store.PropertyStore;
import storage.StorageService;

/**
 * Writes the device identifiers under the SDK's key names. The editor's method names are not what
 * they store: remove sets the customer user id, putText its v2, putBoolean the GDPR consent,
 * putTag the Android id, putKey the OAID, putAlias the AppsFlyer id and putStringSet the IMEIs.
 */
public final class StorageImpl implements Storage {
    @NonNull
    private final StorageService service;
    @NonNull
    private final KeyNames keys;
    @NonNull
    private final PrefsKeyProvider prefsKeys;

    public StorageImpl(@NonNull StorageService service, @NonNull SdkCore core) {
        this.service = service;
        this.keys = core.getRegistry().getComponent(KeyNames.class);
        this.prefsKeys = core.getRegistry().getComponent(PrefsKeyProvider.class);
    }

    @Override
    public StorageEditor edit() {
        final PropertyStore.PropertyEditor editor = service.edit();
        return new StorageEditor() {
            @NonNull
            @Override
            public StorageEditor putText(@NonNull String text) {
                editor.putValue(keys.getCustomerUserIdV2Key(), text);
                return this;
            }

            @NonNull
            @Override
            public StorageEditor putBoolean(boolean flag) {
                // Stored as the consent status: 1 granted, 2 refused.
                editor.putValue(prefsKeys.getGdprConsentStatusKey(), flag ? 1 : 2);
                return this;
            }

            @NonNull
            @Override
            public StorageEditor putAlias(@NonNull String alias) {
                editor.putValue(keys.getAfIdKey(), alias);
                return this;
            }

            @NonNull
            @Override
            public StorageEditor putTag(@NonNull String tag) {
                editor.putValue(keys.getAndroidIdKey(), tag);
                return this;
            }

            @NonNull
            @Override
            public StorageEditor putKey(@NonNull String key) {
                editor.putValue(keys.getOaidKey(), key);
                return this;
            }

            @NonNull
            @Override
            public StorageEditor remove(@NonNull String key) {
                editor.putValue(keys.getCustomerUserIdKey(), key);
                return this;
            }

            @NonNull
            @Override
            public StorageEditor putStringSet(@NonNull String key, @NonNull Set<String> set) {
                editor.putValue(keys.getImeiKey(), new CustomValue(key, set));
                return this;
            }

            @Override
            public void apply() {
                editor.commit();
            }
        };
    }
}
