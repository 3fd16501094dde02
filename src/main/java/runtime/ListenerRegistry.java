/*
 * Keeps registered listeners in a process-wide copy-on-write list, so register can run on several
 * threads without locking. Adding the same listener twice stores it twice.
 */
package runtime;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import modules.SdkListener;

/**
 * The SDK listeners registered at init.
 */
public final class ListenerRegistry {
    private static final List<SdkListener> LISTENERS = new CopyOnWriteArrayList<>();

    private ListenerRegistry() {
    }

    public static void register(@NonNull SdkListener listener) {
        LISTENERS.add(listener);
    }
}
