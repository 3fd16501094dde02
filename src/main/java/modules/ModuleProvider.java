/*
 * Looks up a module or a feature by its class; either lookup may return null when none is
 * available.
 */
package modules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ModuleProvider {
    @Nullable
    <T extends Module> T getModule(@NonNull Class<T> moduleType);

    @Nullable
    <T extends Feature> T getComponent(@NonNull Class<T> moduleType);
}
