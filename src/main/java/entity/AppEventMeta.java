package entity;

/**
 * The name of an app event that the SDK config declares.
 */
public class AppEventMeta {
    private final String eventName;

    public AppEventMeta(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
