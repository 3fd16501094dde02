/*
 * Drives the SDK's session lifecycle from starts and stops of BackAwareActivity against a local
 * RemoteConfigServer, stepping the SessionTracker's worker looper by hand so the session end delay
 * can be crossed second by second. setUp starts the server and one activity, flushes the client
 * calls, runs the worker and waits for session_start to be queued, so every test begins with
 * exactly that one queued event. drainSdk then confirms the SDK's serial and database executors
 * have caught up before a test asserts. The tests cover loading the end delay once, ending after
 * the delay, a doubled stop, and a restart inside the delay.
 */
package engine;

import static engine.SdkTestSupport.app;
import static engine.SdkTestSupport.await;
import static engine.SdkTestSupport.call;
import static engine.SdkTestSupport.drainClientCalls;
import static engine.SdkTestSupport.queuedEventNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.briverex.alliance.session.SessionTracker;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ui.BackAwareActivity;
import remoteserver.RemoteConfigServer;
import runtime.SdkRuntime;

/**
 * The session jobs, from the launcher activity as the host starts and stops it, through
 * SessionProvider and AutopilotProvider as the manifest declares them, with the session worker's
 * looper advanced by hand.
 */
@RunWith(EngineTestRunner.class)
public class SessionJobsTest {
    /**
     * Stopped in tearDown so the next test starts its own server.
     */
    private RemoteConfigServer server;
    /**
     * The activity whose start opened the session in setUp; stopping it is what starts the end
     * delay.
     */
    private ActivityController<BackAwareActivity> activity;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        activity = Robolectric.buildActivity(BackAwareActivity.class).setup();
        // Client calls are drained before the worker is idled, so what the activity start hands on
        // is already posted when the worker's queue runs.
        drainClientCalls();
        idleWorker();
        // Polls until session_start is queued, the state every test relies on.
        await("session start", () -> queuedEventNames().contains("session_start"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads SessionTracker's private workerHandler by reflection and returns its looper, so the
     * tests can run or time-advance that thread's queue through Robolectric's shadow looper.
     */
    private static Looper workerLooper() throws ReflectiveOperationException {
        SessionTracker tracker = SessionTracker.getInstance(app());
        return ((Handler) EngineTestRunner.get(SessionTracker.class, tracker, "workerHandler")).getLooper();
    }

    private static void idleWorker() throws ReflectiveOperationException {
        // idle() runs only tasks that are already due; a delayed task such as the session end
        // stays queued until idleFor moves the clock past it.
        shadowOf(workerLooper()).idle();
    }

    /** Waits until what the SDK's threads were handed has run. */
    private static void drainSdk() throws InterruptedException {
        // Each latch counts down only when its executor reaches this task, so work queued before
        // it has been taken up; after 30 seconds await returns false and the assert fails.
        CountDownLatch serial = new CountDownLatch(1);
        SdkRuntime.execute(serial::countDown);
        assertTrue(serial.await(30, TimeUnit.SECONDS));
        CountDownLatch db = new CountDownLatch(1);
        SdkRuntime.executeDb(db::countDown);
        assertTrue(db.await(30, TimeUnit.SECONDS));
    }

    @Test
    public void theFirstActivityStartOpensASessionAndLoadsTheEndDelayOnce() throws Exception {
        SessionTracker tracker = SessionTracker.getInstance(app());
        // 10000 ms is the end delay loaded at the first start, which is why the next test crosses
        // it at 9 plus 1 seconds.
        assertEquals(10000L, EngineTestRunner.get(SessionTracker.class, tracker, "sessionEndDelayMs"));
        // The loaded flag is what stops the delay being read again later in the session.
        assertEquals(Boolean.TRUE, EngineTestRunner.get(SessionTracker.class, tracker, "endDelayLoaded"));
        assertEquals(1, queuedEventNames().size());

        // a second activity start within the session neither opens a session nor asks again
        app().getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE).edit()
                .putInt("prefs_key_session_end_delay", 3).commit();
        // A second start after the stored delay was changed to 3.
        Robolectric.buildActivity(BackAwareActivity.class).setup();
        drainClientCalls();
        idleWorker();
        drainSdk();
        assertEquals(1, queuedEventNames().size());
        // The tracker still holds 10000, so the new value was not read during the open session.
        assertEquals(10000L, EngineTestRunner.get(SessionTracker.class, tracker, "sessionEndDelayMs"));
        // The provider call does see the stored 3, as milliseconds: 3 × 1000 = 3000.
        assertEquals(3000L, call("CALL_GET_SESSION_END_DELAY", new Bundle()).getLong("EXTRA_GET_SESSION_END_DELAY"));
    }

    @Test
    public void theLastActivityStopEndsTheSessionAfterTheDelay() throws Exception {
        // Stopping the only started activity begins the end delay.
        activity.pause().stop();
        drainClientCalls();
        // At 9 of 10 seconds the session must still be open.
        shadowOf(workerLooper()).idleFor(Duration.ofSeconds(9));
        drainSdk();
        assertFalse(queuedEventNames().contains("session_end"));

        // The tenth second reaches the delay; the start and end events are then submitted
        // together.
        shadowOf(workerLooper()).idleFor(Duration.ofSeconds(1));
        await("submitted", () -> server.getKeptEvents().size() == 2);
        JsonObject start = server.getKeptEvents().get(0);
        JsonObject end = server.getKeptEvents().get(1);
        assertEquals("session_end", end.get("name").getAsString());
        // The matching sid ties the end event to the session that started.
        assertEquals(start.get("sid"), end.get("sid"));
        assertTrue(end.get("val").getAsDouble() > 0);
        // The first request names session_end as its reason.
        assertEquals("session_end", server.getRequestMetas().get(0).get("request_reason").getAsString());
    }

    @Test
    public void aSecondStopOfTheSameActivityClassEndsTheSessionOnce() throws Exception {
        // A second instance of the same class, so two activities are started when the stops come.
        ActivityController<BackAwareActivity> second = Robolectric.buildActivity(BackAwareActivity.class).setup();
        activity.pause().stop();
        second.pause().stop();
        drainClientCalls();
        shadowOf(workerLooper()).idleFor(Duration.ofSeconds(10));
        // Waits until both events are kept and session_end has left the queue; the count after
        // drainSdk shows two stops gave one end.
        await("submitted", () -> server.getKeptEvents().size() >= 2 && !queuedEventNames().contains("session_end"));
        drainSdk();
        assertEquals(2, server.getKeptEvents().size());
    }

    @Test
    public void aStartWithinTheDelayContinuesTheSession() throws Exception {
        activity.pause().stop();
        drainClientCalls();
        // Only half the 10-second delay passes before the restart.
        shadowOf(workerLooper()).idleFor(Duration.ofSeconds(5));
        activity.restart();
        drainClientCalls();
        idleWorker();
        // Another 10 seconds passes the deadline the stop had set, so a session_end here would
        // mean the restart did not continue the session.
        shadowOf(workerLooper()).idleFor(Duration.ofSeconds(10));
        drainSdk();
        // Still only session_start is queued and nothing was sent to the server.
        assertEquals(1, queuedEventNames().size());
        assertTrue(server.getRequestMetas().isEmpty());
    }
}
