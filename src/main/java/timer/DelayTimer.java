package timer;

import android.os.Handler;

/**
 * Runs one task after a delay on a handler, unless cancelled first.
 */
public class DelayTimer {

    private Handler handler;

    private Runnable task;

    public void schedule(Runnable task, long delayMillis, Handler handler) {
        cancel();
        this.task = task;
        this.handler = handler;
        handler.postDelayed(task, delayMillis);
    }

    public void cancel() {
        if (handler != null) {
            handler.removeCallbacks(task);
            handler = null;
            task = null;
        }
    }
}
