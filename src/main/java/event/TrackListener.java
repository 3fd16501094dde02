package event;

/**
 * Receives what the provider's Tracker reports, on the SDK's serial thread.
 */
public interface TrackListener {
    void onProgress(long progress);

    void onPause();

    void onComplete();

    void onCancel();
}
