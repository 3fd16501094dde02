package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.briverex.alliance.core.AutopilotSDK;
import com.google.gson.JsonObject;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import engine.EngineTestRunner;
import remoteserver.RemoteConfigServer;
import sdk.util.DebugUtils;
import task.TaskRunner;

/**
 * Starts the app in its host: Robolectric creates the application and the SDK's providers from the
 * manifest; this starts the remote config server replacement and points the SDK at it, starts the
 * launcher activity, leaves it with back and prints the session broadcasts the app sent, then what
 * the SDK reported to the server: the session's events, and the device id and topic case of the
 * first scheduled fetch. Run it with the README's "Start the app" command.
 */
@RunWith(EngineTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        IntentFilter filter = new IntentFilter();
        filter.addAction("bf.app.session.SESSION_START");
        filter.addAction("bf.app.session.SESSION_END");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("broadcast: " + intent.getAction()
                        + " session id " + intent.getIntExtra("bf.app.session.SESSION_ID", 0));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);

        RemoteConfigServer server = new RemoteConfigServer(Paths.get("stubs/remoteserver/topics.json"));
        String url = server.start(0);
        app.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE).edit()
                .putString("prefs_key_remote_config_download_url", url)
                .putString("prefs_key_remote_config_upload_url", url)
                .commit();
        System.out.println("remote config server: " + url);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("launcher activity: " + launcher.getName());

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        idleSessionWorker(0);
        AutopilotSDK.getInstance().getEventLogger().logEvent("level_complete", 1.0);
        System.out.println("SDK topic home_banner color: "
                + AutopilotSDK.getInstance().getTopicConfig("home_banner").getString("color", null));
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // the SDK's session ends once its end delay has passed on the session worker
        idleSessionWorker(10);
        waitFor(() -> !server.getRequestMetas().isEmpty());
        System.out.println("SDK submit: " + server.getRequestMetas().get(0));
        for (JsonObject event : server.getKeptEvents()) {
            System.out.println("SDK event: " + event.get("name").getAsString() + " " + event.get("val"));
        }
        // the report scheduler the app started fetches 20 s after the start
        waitFor(() -> DebugUtils.getPrefs(app).contains("KEY_DEVICE_ID"));
        System.out.println("SDK device id: " + DebugUtils.getPrefs(app).getString("KEY_DEVICE_ID", null));
        System.out.println("SDK topic home_banner color: "
                + AutopilotSDK.getInstance().getTopicConfig("home_banner").getString("color", null));
        server.stop();
    }

    /** Lets the client's queued SDK calls run, then advances the SDK's session worker. */
    private static void idleSessionWorker(int seconds) throws InterruptedException {
        CountDownLatch calls = new CountDownLatch(1);
        TaskRunner.execute(calls::countDown);
        calls.await(30, TimeUnit.SECONDS);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "AutopilotSessionControl".equals(thread.getName())
                    && ((HandlerThread) thread).getLooper() != null) {
                shadowOf(((HandlerThread) thread).getLooper()).idleFor(Duration.ofSeconds(seconds));
            }
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(40);
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(50);
        }
    }
}
