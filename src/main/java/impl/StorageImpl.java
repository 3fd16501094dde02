/*
 * Adapts the SDK's Storage interface onto a StorageService. Each edit call opens one property
 * editor and returns a StorageEditor whose put methods write one value each, under a key name
 * taken from registry components. Most keys come from KeyNames; GDPR consent uses
 * PrefsKeyProvider. Every put returns the same editor so calls can chain, and apply is the only
 * shown step that commits what the puts wrote.
 */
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
 * Writes the device identifiers under the SDK's key names.
 */
public final class StorageImpl implements Storage {
    @NonNull
    private final StorageService service;
    @NonNull
    private final KeyNames keys;
    @NonNull
    private final PrefsKeyProvider prefsKeys;

    /**
     * The registry lookups run once here, so both key components must already be registered when
     * this is built; every editor from this instance then shares them.
     */
    public StorageImpl(@NonNull StorageService service, @NonNull SdkCore core) {
        this.service = service;
        this.keys = core.getRegistry().getComponent(KeyNames.class);
        this.prefsKeys = core.getRegistry().getComponent(PrefsKeyProvider.class);
    }

    @Override
    public StorageEditor edit() {
        // One underlying editor per edit call: all puts on the returned StorageEditor write into
        // it and apply commits it, so separate edit calls commit separately.
        final PropertyStore.PropertyEditor editor = service.edit();
        return new StorageEditor() {
            @NonNull
            @Override
            public StorageEditor putCustomerUserIdV2(@NonNull String customerUserIdV2) {
                editor.putValue(keys.getCustomerUserIdV2Key(), customerUserIdV2);
                return this;
            }

            @NonNull
            @Override
            public StorageEditor putGdprConsent(boolean granted) {
                // Stored as the consent status: 1 granted, 2 refused.
                editor.putValue(prefsKeys.getGdprConsentStatusKey(), granted ? 1 : 2);
                return this;
            }

            @NonNull
            @Override
            public StorageEditor putAppsFlyerId(@NonNull String afId) {
                editor.putValue(keys.getAfIdKey(), afId);
                return this;
            }

            @NonNull
            @Override
            public StorageEditor putAndroidId(@NonNull String androidId) {
                editor.putValue(keys.getAndroidIdKey(), androidId);
                return this;
            }

            @NonNull
            @Override
            public StorageEditor putOaid(@NonNull String oaid) {
                editor.putValue(keys.getOaidKey(), oaid);
                return this;
            }

            @NonNull
            @Override
            public StorageEditor putCustomerUserId(@NonNull String customerUserId) {
                editor.putValue(keys.getCustomerUserIdKey(), customerUserId);
                return this;
            }

            @NonNull
            @Override
            public StorageEditor putImeis(@NonNull String primaryImei, @NonNull Set<String> otherImeis) {
                // Both IMEI forms go under one key as a single CustomValue pairing the primary
                // IMEI with the set of the others.
                editor.putValue(keys.getImeiKey(), new CustomValue(primaryImei, otherImeis));
                return this;
            }

            @Override
            public void apply() {
                // apply maps to commit on the property editor.
                editor.commit();
            }
        };
    }
}
