package remote;

import androidx.annotation.NonNull;

import model.SdkConfig;
import modules.SimpleModule;

/**
 * Module that reads the SDK config. Started with {@code start(Context)}, which runs {@link #init()};
 * the module starts only when init returns true.
 */
public abstract class ConfigProvider extends SimpleModule {

    @Override
    public boolean prepare() {
        return init();
    }

    public abstract boolean init();

    @NonNull
    public abstract SdkConfig loadConfig();
}
