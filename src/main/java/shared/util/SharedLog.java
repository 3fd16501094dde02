/*
 * Keeps a global minimum log level and a debug flag that is read once when the class loads.
 * isLoggable passes only if the flag is set, the minimum level's number is at or below the
 * requested one, and the minimum is not Off. The untagged methods forward to the tagged ones with
 * the default tag.
 */
package shared.util;

import android.util.Log;

import logging.LogLevel;

public class SharedLog {

    /**
     * Changed only through setMinLevel.
     */
    private static LogLevel minLevel = LogLevel.Warn;
    static boolean debugEnabled;
    private static String TAG = "APSAndroidShared";
    static {
        initDebugFlag();
    }

    public static void logDebug(String text) {
        logDebugTagged(TAG, text);
    }

    // only the level check remains; nothing is written
    public static void logDebugTagged(String tag, String text) {
        isLoggable(LogLevel.Debug);
    }

    public static void logMessage(String text) {
        logMessageTagged(TAG, text);
    }

    // only the level lookups remain; nothing is written
    public static void logMessageTagged(String tag, String text) {
        minLevel.getLevel();
        LogLevel.Off.getLevel();
    }

    static void initDebugFlag() {
        try {
            // Any throw, such as running outside an Android runtime, leaves the flag false.
            debugEnabled = Log.isLoggable("test", Log.ASSERT);
        } catch (Throwable t) {
            debugEnabled = false;
        }
    }

    static boolean isLoggable(LogLevel level) {
        // The debugEnabled check runs first, so a false flag skips the level comparisons.
        return debugEnabled && SharedLog.minLevel.getLevel() <= level.getLevel() && SharedLog.minLevel != LogLevel.Off;
    }

    public static void setMinLevel(LogLevel level) {
        SharedLog.minLevel = level;
    }
}
