package tracking;

import com.blowfire.app.framework.FrameworkApp;

import analytics.Analytics;

/**
 * Called by the session tracker when an app session starts and ends.
 */
public class SessionHooks {

    public static void onSessionStart() {
        Analytics analytics = FrameworkApp.getAnalytics();
        if (analytics != null) {
            analytics.startSession(FrameworkApp.getContext());
        }
    }

    /**
     * The analytics has no session end to report.
     */
    public static void onSessionEnd() {
    }
}
