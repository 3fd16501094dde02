package sdk.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import modules.SimpleModule;

/**
 * Module that stores typed properties. Started with {@code start(Context)}, which runs
 * {@link #initSilentFlag()}.
 */
public abstract class PropertyStore extends SimpleModule {

    @Override
    public boolean prepare() {
        return initSilentFlag();
    }

    public abstract boolean initSilentFlag();

    @NonNull
    public abstract PropertyEditor createEditor();

    @Nullable
    public abstract <T> T getValue(@NonNull String key, @NonNull TypeToken<T> typeToken);

    /**
     * Batches writes; nothing is stored before {@link #commit()}.
     */
    public static abstract class PropertyEditor {

        public PropertyEditor() {
        }

        public abstract void commit();

        @NonNull
        public abstract <T> PropertyEditor putValue(@NonNull String key, @Nullable T value);
    }
}
