package params;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import data.SettingsSource;
import modules.SimpleModule;

/**
 * Module that edits parameters and serves the settings source. Started with
 * {@link #startWithDependencies(Context, Map)}: the map holds each dependency under its class, and
 * the module starts when {@link #initialize()} finds what it needs.
 */
public abstract class ParameterModule extends SimpleModule {

    /** Version of this module, stored beside the app version. */
    public static final int VERSION = 1;

    @NonNull
    private final Map<Class<?>, Object> dependencies = new HashMap<>();

    public final boolean startWithDependencies(@NonNull Context context, @NonNull Map<Class<?>, ?> dependencies) {
        this.dependencies.putAll(dependencies);
        return start(context);
    }

    @Nullable
    protected <T> T getDependency(@NonNull Class<T> type) {
        Object dependency = dependencies.get(type);
        return type.isInstance(dependency) ? type.cast(dependency) : null;
    }

    @NonNull
    protected Metadata getMetadata() {
        return new Metadata(VERSION);
    }

    @Override
    public boolean prepare() {
        return initialize();
    }

    @Override
    public void onDestroy() {
        release();
    }

    public abstract void release();

    public abstract boolean initialize();

    @NonNull
    public abstract ParameterEditor createEditor();

    @NonNull
    public abstract SettingsSource createSource();

    public static final class Metadata {
        private final int version;

        Metadata(int version) {
            this.version = version;
        }

        public int getVersion() {
            return version;
        }
    }
}
