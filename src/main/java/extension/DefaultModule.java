package extension;

import modules.Module;

/**
 * The plugin every SdkConfig starts with; it needs no set-up of its own beyond being started.
 */
public class DefaultModule extends Module {
    public DefaultModule() {
    }
}
