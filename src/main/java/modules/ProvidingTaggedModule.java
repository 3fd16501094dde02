/*
 * A tagged module that also serves as a ModuleProvider by passing both lookups to a provider
 * supplied at start. Until startWithTagAndProvider stores a provider, both lookups return null.
 */
package modules;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ProvidingTaggedModule extends TaggedModule implements ModuleProvider {

    private ModuleProvider provider;

    @Override
    @Nullable
    public final <T extends Module> T getModule(@NonNull Class<T> moduleType) {
        return provider != null ? provider.getModule(moduleType) : null;
    }

    @Override
    @Nullable
    public final <T extends Feature> T getComponent(@NonNull Class<T> moduleType) {
        return provider != null ? provider.getComponent(moduleType) : null;
    }

    /**
     * The provider is stored before startWithTag so prepare can already use the lookups; it is
     * replaced even if the module was already started or failed.
     */
    public final boolean startWithTagAndProvider(Context context, Tag tag, ModuleProvider provider) {
        this.provider = provider;
        return startWithTag(context, tag);
    }
}
