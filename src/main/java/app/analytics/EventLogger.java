package app.analytics;

import com.blowfire.app.framework.FrameworkApp;

import java.util.HashMap;

import analytics.Analytics;

/**
 * Logs app events through the analytics the framework created.
 */
public class EventLogger {

    public static void log(String event) {
        Analytics analytics = FrameworkApp.getAnalytics();
        if (analytics != null) {
            analytics.logEvent(event, new HashMap<>());
        }
    }
}
