/*
 * Holds one process-wide Listener and forwards state-change and reset notifications to it on the
 * calling thread. A no-op default listener means notify calls work before any listener is set;
 * each setListener call replaces the previous one.
 */
package callbacks;

public class Notifier {
    /**
     * The holder class is loaded only when getInstance first runs, so the instance is created
     * lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final Notifier INSTANCE = new Notifier();
    }

    public static Notifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * volatile makes a listener set on one thread visible to notify calls made on other threads.
     */
    private volatile Listener listener = new Listener() {
        @Override
        public void onStateChanged(boolean enabled) {
            // do nothing
        }

        @Override
        public void onReset() {
            // do nothing
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyEnabled(boolean enabled){
        listener.onStateChanged(enabled);
    }

    public void notifyReset(){
        listener.onReset();
    }

    private Notifier() {}

    public interface Listener {
        void onStateChanged(boolean enabled);

        void onReset();
    }
}
