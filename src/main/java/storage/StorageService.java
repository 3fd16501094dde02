package storage;

import androidx.annotation.NonNull;

import sdk.store.PropertyStore;

/**
 * The component through which the SDK's device identifiers are written to its property store.
 */
public final class StorageService {
    @NonNull
    private final PropertyStore store;

    public StorageService(@NonNull PropertyStore store) {
        this.store = store;
    }

    @NonNull
    public PropertyStore.PropertyEditor edit() {
        return store.createEditor();
    }
}
