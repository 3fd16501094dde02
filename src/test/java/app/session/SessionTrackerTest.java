/*
 * Checks a process-wide session tracker as Android drives an activity through its lifecycle. Each
 * test clears the singleton by reflection, starts an activity and reads the session broadcasts
 * after idling the main looper. Time passes only through looper idling, which also moves the
 * tracker's clock. A session ends at once after a back press or the home key, and otherwise after
 * a timeout, by alarm or by timer as configured. Saved totals and the last saved version are
 * checked across a simulated process restart.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import app.ui.BackAwareActivity;
import config.Config;
import utils.Preferences;
import utils.VersionInfo;

// Instrumented, so that the tracker's clock is the host's, which the looper advances.
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "app.session")
public class SessionTrackerTest {

    /**
     * Actions of the tracker's own broadcasts; the ID extra holds the session number, which starts
     * at 1 in a fresh app.
     */
    private static final String START = "bf.app.session.SESSION_START";
    private static final String END = "bf.app.session.SESSION_END";
    private static final String ID = "bf.app.session.SESSION_ID";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The tracker is a process singleton; each test starts with the app the host just created.
        resetTracker();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Clearing the static "instance" field makes the next getInstance build a new tracker, so a
     * test can act as a new process; the lookup fails if the field is renamed.
     */
    private static void resetTracker() throws Exception {
        Field instance = SessionTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Idling first delivers broadcasts still queued on the looper; the list holds every matching
     * broadcast of the test in send order, so index 1 is the second session.
     */
    private List<Intent> sent(String action) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction()))
                .collect(Collectors.toList());
    }

    /**
     * setup() runs create, start, resume and visible, which the tracker treats as a session start.
     */
    private static ActivityController<BackAwareActivity> start() {
        return Robolectric.buildActivity(BackAwareActivity.class).setup();
    }

    /**
     * The YAML text is loaded into the global config before the activity starts, so the keys take
     * effect for that test's session.
     */
    private static void loadConfig(String yaml) {
        Config.load(new ByteArrayInputStream(yaml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void backThenStopEndsAtOnceAndTheNextSessionCountsOn() {
        ActivityController<BackAwareActivity> first = start();
        assertEquals(1, sent(START).get(0).getIntExtra(ID, 0));
        // With no config loaded, the second set of session broadcasts is sent alongside the plain
        // one.
        assertEquals(1, sent("bf.diverse.session.SESSION_START").size());

        // Three seconds of looper time become the session length added to total usage below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        first.get().onBackPressed();
        first.pause().stop();
        // The end broadcast is already present without any further idling, so the end after a back
        // press does not wait for the timeout.
        assertEquals(1, sent(END).get(0).getIntExtra(ID, 0));
        assertEquals(1, sent("bf.diverse.session.SESSION_END").size());
        Preferences prefs = Preferences.getInstance(app);
        assertEquals(3f, prefs.getFloat("hs.app.session.total_usage_seconds", 0f), 0f);
        // No time passes after the stop, so the saved end time equals the current clock.
        assertEquals(ShadowSystem.currentTimeMillis(), prefs.getLong("hs.app.session.last_session_end_time", 0L));

        // The tracker is not reset here, so the second activity's session carries on the count and
        // gets ID 2.
        start();
        assertEquals(2, sent(START).get(1).getIntExtra(ID, 0));
    }

    @Test
    public void diverseBroadcastsFollowTheConfigFlag() {
        // With AppManageDiverseSession set to true, only the plain start broadcast is sent.
        loadConfig("libCommons:\n  DiverseSession:\n    AppManageDiverseSession: true\n");
        start();
        assertEquals(1, sent(START).size());
        assertTrue(sent("bf.diverse.session.SESSION_START").isEmpty());
    }

    @Test
    public void plainStopEndsByAlarmAfterTheTimeout() {
        // Auto scheduling fires shadow alarms as the looper clock passes their trigger time, which
        // the timeout path here needs.
        ShadowAlarmManager.setAutoSchedule(true);
        start().pause().stop();
        assertTrue(sent(END).isEmpty());

        // With no config loaded the timeout is 10 seconds: nothing has arrived at 9 seconds, and
        // one end arrives at 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(sent(END).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, sent(END).size());
    }

    @Test
    public void otherTriggerTypeEndsByTimerAfterTheTimeout() {
        // TriggerType 2 ends the session without the alarm manager, because auto scheduling is not
        // enabled here, and Timeout 4 sets the delay: nothing arrives at 3 seconds and one end
        // arrives at 4.
        loadConfig("System:\n  SessionEndConfig:\n    Timeout: 4\n    TriggerType: 2\n");
        start().pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(sent(END).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, sent(END).size());
    }

    @Test
    public void comingBackWithinTheTimeoutKeepsTheSession() {
        ShadowAlarmManager.setAutoSchedule(true);
        ActivityController<BackAwareActivity> controller = start().pause().stop();
        // Resuming before the timeout keeps the session: 20 seconds later there is no end and no
        // second start.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(sent(END).isEmpty());
        assertEquals(1, sent(START).size());
    }

    @Test
    public void homeKeyBeforeTheStopEndsAtOnce() {
        ActivityController<BackAwareActivity> controller = start();
        // The home-key reason must reach the tracker before the stop, hence the idle. It then
        // makes that stop end the session at once.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        assertEquals(1, sent(END).size());
    }

    @Test
    public void answersFromWhatWasSaved() throws Exception {
        VersionInfo old = new VersionInfo();
        // A saved version code of 0 differs from the running app, so the first session reports an
        // upgrade until that session ends.
        old.versionCode = 0;
        old.versionName = "0.9";
        Preferences.getInstance(app).putString("bf.app.session.LAST_VERSION_INFO", old.toString());
        // Read before the activity starts and with no idling in between, so it equals the first
        // session's start time.
        long startTime = ShadowSystem.currentTimeMillis();

        ActivityController<BackAwareActivity> controller = start();
        SessionTracker tracker = SessionTracker.getInstance(app);
        assertTrue(tracker.hasVersionUpgraded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.get().onBackPressed();
        controller.pause().stop();
        assertFalse(tracker.hasVersionUpgraded());

        // A new process reads the saved totals and version.
        resetTracker();
        start();
        tracker = SessionTracker.getInstance(app);
        // The five idled seconds of the first session come back from storage in the new tracker.
        assertEquals(5f, tracker.getTotalUsageSeconds(), 0f);
        assertEquals(startTime, tracker.getFirstSessionStartTime());
        assertFalse(tracker.hasVersionUpgraded());
    }

    /**
     * toString and fromString must round-trip the code and a name that contains a '|'. Text that
     * is not a version and a null input both give null.
     */
    @Test
    public void versionInfoRoundTripsAndRejectsBadText() {
        VersionInfo info = new VersionInfo();
        info.versionCode = 7;
        info.versionName = "1.2|3";
        VersionInfo back = VersionInfo.fromString(info.toString());
        assertNotNull(back);
        assertEquals(7, back.versionCode);
        assertEquals("1.2|3", back.versionName);
        assertNull(back.buildInfo);
        assertNull(VersionInfo.fromString("not a version"));
        assertNull(VersionInfo.fromString(null));
    }
}
