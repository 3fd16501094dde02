package task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work. execute runs tasks one after another, in the order given, on
 * one background thread; post runs them on a background thread that has a Looper.
 */
public final class TaskRunner {
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner-serial");
        thread.setDaemon(true);
        return thread;
    });
    private static Handler looperHandler;

    private TaskRunner() {
    }

    public static void execute(@NonNull Runnable task) {
        SERIAL.execute(task);
    }

    public static void runOnMainThread(@NonNull Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void post(@NonNull Runnable task) {
        getLooperHandler().post(task);
    }

    @NonNull
    private static synchronized Handler getLooperHandler() {
        if (looperHandler == null) {
            HandlerThread thread = new HandlerThread("TaskRunner-looper");
            thread.start();
            looperHandler = new Handler(thread.getLooper());
        }
        return looperHandler;
    }
}
