package com.blowfire.app.framework;

import android.content.Context;

import analytics.Analytics;

/**
 * Process-wide access to what FrameworkApplication sets up at start.
 */
public class FrameworkApp {

    static Context context;

    static Analytics analytics;

    public static Context getContext() {
        return context;
    }

    /**
     * The analytics created in FrameworkApplication.onCreate, or null before it.
     */
    public static Analytics getAnalytics() {
        return analytics;
    }
}
