package engine;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.briverex.alliance.core.AutopilotProvider;
import com.briverex.alliance.core.model.shared.EventModelImpl;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import entity.EventRecord;
import remoteserver.RemoteConfigServer;
import sdk.core.SdkManager;
import task.TaskRunner;

/**
 * Helpers of the SDK job tests: the server replacement the SDK is pointed at, provider calls as a
 * client makes them, and waits for the SDK's threads.
 */
final class SdkTestSupport {
    private SdkTestSupport() {
    }

    /** Starts the server replacement on the test topics and points the SDK's settings at it. */
    static RemoteConfigServer startServer() throws Exception {
        RemoteConfigServer server = new RemoteConfigServer(Paths.get("src/test/resources/engine/topics.json"));
        String url = server.start(0);
        app().getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE).edit()
                .putString("prefs_key_remote_config_download_url", url)
                .putString("prefs_key_remote_config_upload_url", url)
                .commit();
        return server;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Bundle call(String method, Bundle extras) {
        return app().getContentResolver().call(AutopilotProvider.getAuthorityUri(app()), method, null, extras);
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.nanoTime() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until the client's queued provider calls have run. */
    static void drainClientCalls() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    static List<String> queuedEventNames() {
        EventModelImpl model = new EventModelImpl();
        model.attach(app());
        List<String> names = new ArrayList<>();
        for (EventRecord record : model.getAll()) {
            names.add(record.getName());
        }
        return names;
    }

    static String prefs(String key) {
        Object value = app().getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static core.SdkCore core() throws ReflectiveOperationException {
        return (core.SdkCore) EngineTestRunner.get(SdkManager.class, SdkManager.getInstance(), "core");
    }

    /** Fetches for the global SDK and waits until what was fetched is stored. */
    static void fetchAndWait() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        core().getContext().fetch(null, (status, result) -> done.countDown());
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    /** Runs the report scheduler's trigger as its timer does. */
    static void triggerReport() throws ReflectiveOperationException {
        core().getModuleProvider().getModule(scheduler.ReportScheduler.class).trigger(constants.TriggerType.TIMER);
    }
}
