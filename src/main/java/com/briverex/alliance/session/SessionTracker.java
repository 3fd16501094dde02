/*
 * Tracks app sessions by keeping the set of started activities on one background HandlerThread.
 * Start and stop notifications are posted there, so the set and session fields are touched only on
 * that thread. The first activity entering an empty set moves to the foreground and starts a
 * session if none is open. The stop that empties the set moves to the background and schedules
 * endSession after sessionEndDelayMs. A return to the foreground before then cancels the pending
 * end. The delay is fetched once from another provider on the first session start.
 */
package com.briverex.alliance.session;

import sdk.util.ProviderCallHelper;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.briverex.alliance.core.AutopilotProvider;

import java.util.HashSet;
import java.util.Set;

import tracking.SessionLifecycle;

public final class SessionTracker extends SessionLifecycle {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SessionTracker instance;

    /**
     * The application context is kept so the singleton does not hold on to an Activity.
     */
    private Context appContext;
    /**
     * Names of activities started and not yet stopped. A repeated start of the same name is stored
     * once, so a single stop removes it.
     */
    private Set<String> activeActivities = new HashSet<>();

    private Handler workerHandler;
    /**
     * A separate handler on the same looper, so removeCallbacksAndMessages(null) clears only
     * pending session ends and leaves queued start and stop work alone.
     */
    private Handler delayedHandler;
    private boolean endDelayLoaded;
    /**
     * 10000 ms, or 10 s, is used until loadEndDelay replaces it.
     */
    private long sessionEndDelayMs = 10000L;

    /**
     * Wall-clock time in ms at which the open session began; 0 when no session is open.
     */
    private long sessionStartMs;
    private boolean inSession = false;


    private SessionTracker(@NonNull Context context) {
        super();
        appContext = context.getApplicationContext();
        HandlerThread threadForWorkerHandlers = new HandlerThread("AutopilotSessionControl");
        threadForWorkerHandlers.start();
        workerHandler = new Handler(threadForWorkerHandlers.getLooper());
        delayedHandler = new Handler(threadForWorkerHandlers.getLooper());
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static SessionTracker getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (SessionTracker.class) {
                if (instance == null) {
                    instance = new SessionTracker(context);
                }
            }
        }
        return instance;
    }

    @Override
    @WorkerThread
    public void endSession(long sessionDurationMs) {
        // Clearing inSession makes the next enterForeground start a fresh session.
        sessionStartMs = 0;
        inSession = false;
        super.endSession(sessionDurationMs);
    }

    @Override
    @WorkerThread
    public void enterBackground() {
        // close session if app stays in background longer than sessionEndDelayMs
        super.enterBackground();
        // Example: with a 10000 ms delay and no activity starting, the session ends 10 s later
        // with a duration of now minus sessionStartMs, which includes the 10 s spent waiting.
        delayedHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        endSession(System.currentTimeMillis() - sessionStartMs);
                    }
                },
                sessionEndDelayMs);
    }

    @Override
    @WorkerThread
    public void enterForeground() {
        // Cancelling the pending end lets a quick return continue the same session, because
        // inSession is still true and no new session starts.
        delayedHandler.removeCallbacksAndMessages(null);
        super.enterForeground();
        if (!inSession) {
            startSession();
        }
    }

    @Override
    @WorkerThread
    public void startSession() {
        sessionStartMs = System.currentTimeMillis();
        inSession = true;
        super.startSession();
        // Loaded once per tracker; later sessions reuse the value.
        if (!endDelayLoaded) {
            loadEndDelay();
            endDelayLoaded = true;
        }
    }

    @WorkerThread
    private void loadEndDelay() {
        Bundle inputBundle = new Bundle();
        BaseBundle result = ProviderCallHelper.callProviderWithRetry(
                appContext,
                AutopilotProvider.getAuthorityUri(appContext),
                "CALL_GET_SESSION_END_DELAY",
                null,
                inputBundle);
        if (result.containsKey("EXTRA_GET_SESSION_END_DELAY")) {
            // A missing key leaves the current value. A value of -1 or -5 restores 10000. A value
            // of 0 is kept, so the session ends as soon as the app goes to the background.
            sessionEndDelayMs = result.getLong("EXTRA_GET_SESSION_END_DELAY", -1);
            if (sessionEndDelayMs < 0) {
                sessionEndDelayMs = 10000L;
            }
        }
    }

    void onActivityStart(final String activityName) {
        workerHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // The check runs before the add, so only the move from an empty set
                        // triggers the foreground.
                        if (activeActivities.size() == 0) {
                            enterForeground();
                        }
                        activeActivities.add(activityName);
                    }
                });
    }


    void onActivityStop(final String activityName) {
        workerHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Only the stop that empties the set enters the background. An unknown
                        // name changes nothing, so a stop while the set is already empty queues no
                        // second session end.
                        if (activeActivities.remove(activityName) && activeActivities.size() == 0) {
                            enterBackground();
                        }
                    }
                });
    }
}
