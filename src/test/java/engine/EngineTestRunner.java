package engine;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.topic.TopicManager;
import com.briverex.alliance.session.SessionTracker;
import runtime.SdkRuntime;
import sdk.core.SdkManager;
import store.db.DbTestSupport;

/**
 * Test runner for the SDK's jobs: the SDK's process-wide state (SdkManager, its threads, the
 * session tracker, the topic subscriptions and the database helpers) outlives a Robolectric test,
 * so it is dropped before the host creates the next test's application and providers.
 */
public class EngineTestRunner extends RobolectricTestRunner {

    public EngineTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(EngineTestRunner.class).getMethod("reset").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /** Drops the SDK's process-wide state; run inside the sandbox. */
    public static void reset() throws ReflectiveOperationException, InterruptedException {
        SdkManager manager = SdkManager.getInstance();
        set(SdkManager.class, manager, "initialized", false);
        set(SdkManager.class, manager, "schedulerStarted", false);
        set(SdkManager.class, manager, "core", null);
        ((java.util.concurrent.atomic.AtomicBoolean) get(SdkManager.class, manager, "initQueued")).set(false);
        for (String name : new String[]{"serial", "scheduler", "db"}) {
            Field field = SdkRuntime.class.getDeclaredField(name);
            field.setAccessible(true);
            ExecutorService executor = (ExecutorService) field.get(null);
            // queued work (an init a provider waits for) runs to its end; timed work is dropped
            if (executor != null && name.equals("scheduler")) {
                executor.shutdownNow();
            } else if (executor != null) {
                executor.shutdown();
                executor.awaitTermination(30, TimeUnit.SECONDS);
            }
            field.set(null, null);
        }
        set(SessionTracker.class, null, "instance", null);
        Field topics = TopicManager.class.getDeclaredField("topics");
        topics.setAccessible(true);
        ((Map<?, ?>) topics.get(TopicManager.getInstance())).clear();
        DbTestSupport.resetHelpers();
    }

    static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    static Object get(Class<?> type, Object target, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
