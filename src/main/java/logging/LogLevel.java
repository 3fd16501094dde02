/*
 * Log thresholds with integer levels; Off uses Integer.MAX_VALUE, above every other level.
 */
package logging;

public enum LogLevel {
    Debug(3),
    Warn(5),
    Off(Integer.MAX_VALUE);

    private final int level;

    LogLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
