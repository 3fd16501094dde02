/*
 * Checks the real Analytics under Robolectric. Setting up an activity after the session tracker
 * singleton is reset must start the analytics session. An event Flurry reports as failed must land
 * in its local store under the en-rUS locale but not under pt-rBR. Store checks read flurry.db
 * read-only after the background queue has drained.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.blowfire.app.framework.FrameworkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.analytics.EventLogger;
import app.session.SessionTracker;
import app.ui.BackAwareActivity;
import tasks.BackgroundTasks;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Counts the rows in the FlurryData table; returns 0 when the database file was never created.
     */
    private static long storedEvents() throws InterruptedException {
        // The store writes on the background queue; wait until it has run.
        CountDownLatch done = new CountDownLatch(1);
        // BackgroundTasks runs tasks one at a time in order, so once this latch task runs, every
        // write queued before it has finished.
        BackgroundTasks.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        Application app = RuntimeEnvironment.getApplication();
        if (!app.getDatabasePath("flurry.db").exists()) {
            return 0;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("flurry.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(db, "FlurryData");
        }
    }

    @Test
    public void sessionStartStartsTheAnalyticsSession() throws Exception {
        // The tracker is a process singleton; start from the app the host just created.
        Field instance = SessionTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next activity setup build a new tracker, which then
        // reports its session start.
        instance.set(null, null);
        Field started = Analytics.class.getDeclaredField("sessionStarted");
        started.setAccessible(true);
        Analytics analytics = FrameworkApp.getAnalytics();
        // Starting from false means the later true can only come from the activity setup.
        assertFalse(started.getBoolean(analytics));

        // Robolectric's setup drives the activity through create, start and resume, which is what
        // triggers the session start.
        Robolectric.buildActivity(BackAwareActivity.class).setup();
        assertTrue(started.getBoolean(analytics));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void failedEventIsStored() throws Exception {
        // Flurry reports an event without a name as failed.
        EventLogger.log("");
        assertEquals(1, storedEvents());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void failedEventIsNotStoredInARestrictedRegion() throws Exception {
        EventLogger.log("");
        // The locale is the only difference from the test above; 0 rows covers both a missing file
        // and an empty table.
        assertEquals(0, storedEvents());
    }
}
