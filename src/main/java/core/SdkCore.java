package core;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import engine.SdkContext;
import modules.ModuleProvider;

/**
 * The SDK's running parts: the components SdkManager looks up, the modules, and the SDK of each
 * account (the global one is the account "").
 */
public interface SdkCore {

    /**
     * Components by their class.
     */
    interface Registry {
        @Nullable
        <T> T getComponent(@NonNull Class<T> type);
    }

    @NonNull
    Registry getRegistry();

    /**
     * The global SDK.
     */
    @NonNull
    SdkContext getContext();

    /**
     * The SDK of one account.
     */
    @NonNull
    SdkContext getContext(@NonNull String accountId);

    @Nullable
    ModuleProvider getModuleProvider();

    /**
     * Loads the SDK config and starts every part; false, rather than an exception, when the SDK
     * cannot run.
     */
    boolean initialize(@NonNull Application application, boolean debug);
}
