package event;

/**
 * Receives what the provider's Tracker reports, on the SDK's serial thread.
 */
public interface TrackListener {
    void onSessionDuration(long durationMs);

    void onPause();

    void onSessionStart();

    void onDeviceIdRefresh();
}
