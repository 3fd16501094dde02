package event;

/**
 * Why events are submitted.
 */
public enum Trigger {
    STORAGE_20,
    SESSION_END,
    ENTER_BG,
    SDK_INIT,
    INITIAL_COMPLETED,
    FREQUENT_EVENTS
}
