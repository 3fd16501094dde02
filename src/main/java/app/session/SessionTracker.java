/*
 * Tracks app usage sessions from activity start and stop calls on one shared instance. The first
 * started activity opens a session. When the last one stops, the session ends at once after a
 * home-key or back press, or otherwise later through an alarm or a main-thread timer. Session
 * count, first start time, total usage seconds and last end time are kept in Preferences. Start
 * and end are announced with package-scoped broadcasts while eventsEnabled is true, and the
 * methods that change counter or session state are synchronized on the instance.
 */
package app.session;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import config.Config;
import timer.DelayTimer;
import tracking.SessionHooks;
import utils.Preferences;
import utils.VersionInfo;
import version.AppVersion;

/**
 * 应用的session周期跟踪。 该类提供基本的{@link #startSession() start}和{@link #endSession() end}接口。
 */
public class SessionTracker
{
    private static SessionTracker instance = null;

    private Context context;

    private int activityCounter;

    private boolean sessionActive = false;

    private long sessionStartTime;

    private long firstSessionStartTime;

    private int sessionId;

    /**
     * Whole seconds of session time summed over all sessions, loaded from and saved to
     * Preferences.
     */
    private float totalUsageSeconds;

    private long lastSessionEndTime;

    private boolean versionSaved;

    private HomeKeyMonitor homeKeyMonitor;

    private AlarmManager alarmManager;

    private PendingIntent pendingSessionEnd;

    private DelayTimer sessionTimer;

    private Boolean eventsEnabled = true;

    private Object lock = null;

    /**
     * Lazily creates the single instance; the context from the first call is kept for the
     * instance's life, and context arguments on later calls are ignored.
     */
    public synchronized static SessionTracker getInstance(Context ctx)
    {
        if (instance == null)
        {
            // A null argument falls back to FrameworkApp.getContext().
            Context context = ctx == null ? com.blowfire.app.framework.FrameworkApp.getContext() : ctx;
            instance = new SessionTracker(context);
        }

        return instance;
    }

    private SessionTracker(Context context)
    {
        this.context = context;

        this.firstSessionStartTime = Preferences.getInstance(context).getLong("hs.app.session.first_session_start_time", 0L);
        this.lastSessionEndTime = Preferences.getInstance(context).getLong("hs.app.session.last_session_end_time", 0L);
        this.totalUsageSeconds = Preferences.getInstance(context).getFloat("hs.app.session.total_usage_seconds", 0.0F);

        this.homeKeyMonitor = new HomeKeyMonitor(context);

        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.sessionTimer = new DelayTimer();

        Intent intent = new Intent("bf.app.session.PENDING_SESSION_END");
        intent.setPackage(context.getPackageName());
        // Built with request code 0 from the same intent, this is the same pending intent that
        // onActivityStop sets alarms with and that endSession and onActivityStart cancel.
        this.pendingSessionEnd = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    private void loadSessionInfo()
    {
        sessionStartTime = System.currentTimeMillis();

        // Session ids count up from the persisted total: with a stored count of 4, this session
        // gets id 5 and 5 is written back.
        sessionId = Preferences.getInstance(context).getInt("hs.app.session.total_session_count", 0) + 1;
        Preferences.getInstance(context).putInt("hs.app.session.total_session_count", sessionId);

        // The first session start time is written only when no positive value was stored.
        if (firstSessionStartTime <= 0)
            Preferences.getInstance(context).putLong("hs.app.session.first_session_start_time", firstSessionStartTime = sessionStartTime);
    }

    private void broadcastIntent(Intent intent)
    {
        try
        {
            context.sendBroadcast(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void saveSessionInfo()
    {
        long now = System.currentTimeMillis();

        // The subtraction and division use longs, so the duration is cut to whole seconds before
        // it becomes a float: 2500 ms adds 2.0.
        float sessionDuration = (now - sessionStartTime) / 1000;
        totalUsageSeconds += sessionDuration;
        Preferences.getInstance(context).putFloat("hs.app.session.total_usage_seconds", totalUsageSeconds);

        lastSessionEndTime = now;
        Preferences.getInstance(context).putLong("hs.app.session.last_session_end_time", now);

        // Version info is written once per tracker instance, at its first session end. Until then,
        // hasVersionUpgraded compares against what an earlier process stored.
        if (!versionSaved)
        {
            VersionInfo versionInfo = new VersionInfo();
            versionInfo.versionCode = AppVersion.getVersionCode();
            versionInfo.versionName = AppVersion.getVersionName();
            versionInfo.buildInfo = AppVersion.getBuildInfo();

            Preferences.getInstance(context).putString("bf.app.session.LAST_VERSION_INFO", versionInfo.toString());
            versionSaved = true;
        }
    }

    private void startSession()
    {
        // Repeated starts while a session is open do nothing, so counting and broadcasts happen
        // once per session.
        if (sessionActive)
        {
            return;
        }

        sessionActive = true;

        loadSessionInfo();

        SessionHooks.onSessionStart();

        synchronized (eventsEnabled)
        {
            if (eventsEnabled)
            {
                Intent sessionStartIntent = new Intent("bf.app.session.SESSION_START");
                sessionStartIntent.setPackage(context.getPackageName());
                sessionStartIntent.putExtra("bf.app.session.SESSION_ID", sessionId);
                broadcastIntent(sessionStartIntent);

                // The diverse-session broadcast goes out only while this config value is false,
                // which is also its default.
                if (!Config.getBoolean(false, "libCommons", "DiverseSession", "AppManageDiverseSession"))
                {
                    Intent diverseSessionStartIntent = new Intent("bf.diverse.session.SESSION_START");
                    diverseSessionStartIntent.setPackage(context.getPackageName());
                    broadcastIntent(diverseSessionStartIntent);
                }
                lock = null;
            }
            else
                lock = new Object();
        }
    }

    public synchronized void endSession()
    {
        if (!sessionActive)
            return;

        // Usage is saved before the end hooks and broadcasts run, and the broadcast still carries
        // the id of the ending session.
        saveSessionInfo();

        SessionHooks.onSessionEnd();

        sessionActive = false;

        synchronized (eventsEnabled)
        {
            if (eventsEnabled)
            {
                Intent sessionEndIntent = new Intent("bf.app.session.SESSION_END");
                sessionEndIntent.setPackage(context.getPackageName());
                sessionEndIntent.putExtra("bf.app.session.SESSION_ID", sessionId);
                broadcastIntent(sessionEndIntent);

                if (!Config.getBoolean(false, "libCommons", "DiverseSession", "AppManageDiverseSession"))
                {
                    Intent diverseSessionEndIntent = new Intent("bf.diverse.session.SESSION_END");
                    diverseSessionEndIntent.setPackage(context.getPackageName());
                    broadcastIntent(diverseSessionEndIntent);
                }
            }
            lock = null;
        }

        // Cancelling both delayed-end paths keeps an already scheduled end from firing after this
        // session has ended.
        alarmManager.cancel(pendingSessionEnd);
        sessionTimer.cancel();
    }

    /**
     * Clears the activity count and marks the session active so endSession always runs its save,
     * hooks and broadcasts, even when no session was open.
     */
    public synchronized void resetAndEnd()
    {
        activityCounter = 0;
        sessionActive = true;
        endSession();
    }

    public int getSessionId()
    {
        return sessionId;
    }

    public long getFirstSessionStartTime()
    {
        return firstSessionStartTime;
    }

    public float getTotalUsageSeconds()
    {
        return totalUsageSeconds;
    }

    /**
     * Returns false outside a session; otherwise true only when stored version info exists and the
     * current version code is higher.
     */
    public boolean hasVersionUpgraded()
    {
        if (!isSessionActive())
            return false;

        VersionInfo info = VersionInfo.fromString(Preferences.getInstance(context).getString("bf.app.session.LAST_VERSION_INFO", null));
        return info != null && AppVersion.getVersionCode() > info.versionCode;
    }

    public boolean isSessionActive()
    {
        return sessionActive;
    }

    public synchronized void onActivityStart(Activity activity)
    {
        try
        {
            // A new activity start cancels any pending delayed end, whether it came from the timer
            // or the alarm.
            sessionTimer.cancel();
            sessionTimer = new DelayTimer();

            alarmManager.cancel(pendingSessionEnd);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Only the step up from zero activities starts home-key monitoring and opens a session.
        if (activityCounter == 0)
        {
            homeKeyMonitor.register();

            startSession();
        }
        activityCounter++;
    }

    public synchronized void onActivityStop(Activity activity, boolean isBackPressed)
    {
        activityCounter--;
        // The count is clamped at zero so an unmatched stop cannot push it negative and block the
        // next session start.
        if (activityCounter < 0)
            activityCounter = 0;

        if (activityCounter == 0)
        {
            this.homeKeyMonitor.unregister();

            // The flag survives unregister, so it reports whether the home key was pressed since
            // the last register.
            boolean isHomeKeyPressed = this.homeKeyMonitor.isHomeKeyPressed();
            if (isHomeKeyPressed || isBackPressed)
            {
                endSession();
            }
            else
            {
                // The timeout config is in seconds: the default 10 gives a 10000 ms delay.
                int endDelayMillis = Config.getInt(10, "System", "SessionEndConfig", "Timeout") * 1000;
                int triggerType = Config.getInt(1, "System", "SessionEndConfig", "TriggerType");

                // Trigger type 1, the default, uses the alarm; any other value schedules
                // resetAndEnd on the DelayTimer with a main-looper handler.
                if (triggerType == 1)
                {
                    try
                    {
                        // ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and can wake
                        // the device to deliver the pending intent.
                        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + endDelayMillis, this.pendingSessionEnd);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    sessionTimer.schedule(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    resetAndEnd();
                                }
                            },
                            endDelayMillis,
                            new Handler(Looper.getMainLooper())
                    );
                }
            }
        }
    }

}
