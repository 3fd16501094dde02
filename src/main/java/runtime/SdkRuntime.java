package runtime;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's threads: a serial thread for init and tracking (execute), a thread for timed work
 * (schedule) and a database thread for storing fetched data (executeDb). Their names come from
 * SdkConfig before the first task.
 */
public final class SdkRuntime {
    private static String serialName = "SdkSerialThread";
    private static String concurrentName = "SdkConcurrentThread";
    private static String dbName = "SdkDbThread";
    private static ExecutorService serial;
    private static ScheduledExecutorService scheduler;
    private static ExecutorService db;

    private SdkRuntime() {
    }

    public static synchronized void setSerialThreadName(@NonNull String name) {
        serialName = name;
    }

    public static synchronized void setConcurrentThreadName(@NonNull String name) {
        concurrentName = name;
    }

    public static synchronized void setDbThreadName(@NonNull String name) {
        dbName = name;
    }

    public static synchronized void execute(@NonNull Runnable task) {
        if (serial == null) {
            serial = Executors.newSingleThreadExecutor(named(serialName));
        }
        serial.execute(task);
    }

    public static synchronized void executeDb(@NonNull Runnable task) {
        if (db == null) {
            db = Executors.newSingleThreadExecutor(named(dbName));
        }
        db.execute(task);
    }

    /**
     * Runs the task after delayMs, then every periodMs; a period of 0 or less runs it once.
     */
    public static synchronized void schedule(@NonNull Runnable task, long delayMs, long periodMs) {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor(named(concurrentName));
        }
        if (periodMs > 0) {
            scheduler.scheduleAtFixedRate(task, delayMs, periodMs, TimeUnit.MILLISECONDS);
        } else {
            scheduler.schedule(task, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    @NonNull
    private static ThreadFactory named(@NonNull final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
