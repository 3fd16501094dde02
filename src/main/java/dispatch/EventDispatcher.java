/*
 * Keeps listeners in registration order and calls each one in turn for every dispatched event.
 */
package dispatch;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import events.SdkEvent;

/**
 * Hands SDK events to the registered listeners, on the caller's thread.
 */
public class EventDispatcher {

    public interface Listener {
        void onEvent(@NonNull SdkEvent event);
    }

    /**
     * Copy-on-write, so iteration needs no lock and a listener registered during a dispatch is not
     * called by that loop. A listener registered twice is called twice.
     */
    @NonNull
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void register(@NonNull Listener listener) {
        listeners.add(listener);
    }

    public void dispatch(@NonNull SdkEvent event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
