package app.lifecycle;

import android.app.Activity;

import app.session.SessionTracker;

/**
 * Receives the lifecycle of the app's activities and hands starts and stops to the session
 * tracker.
 */
public class Config {

    /**
     * Nothing in the app needs the creation of an activity.
     */
    public static void onActivityCreated(Activity activity) {
    }

    /**
     * Nothing in the app needs the end of an activity.
     */
    public static void onActivityDestroyed(Activity activity) {
    }

    public static void onActivityStarted(Activity activity) {
        SessionTracker.getInstance(activity.getApplicationContext()).onActivityStart(activity);
    }

    public static void onActivityStopped(Activity activity, boolean backPressed) {
        SessionTracker.getInstance(activity.getApplicationContext()).onActivityStop(activity, backPressed);
    }
}
