package impl;

import androidx.annotation.NonNull;

import event.TrackEventService;
import event.TrackListener;

/**
 * Reads the Tracker's reports as AutopilotProvider sends them: onComplete is a session start,
 * onProgress a session's duration when it ends, onCancel a device id refresh.
 */
public final class TrackListenerAdapter implements TrackListener {
    @NonNull
    private final TrackEventService service;

    public TrackListenerAdapter(@NonNull TrackEventService service) {
        this.service = service;
    }

    @Override
    public void onProgress(long progress) {
        service.onSessionEnd(progress);
    }

    /**
     * No provider call reports a pause.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onComplete() {
        service.onSessionStart();
    }

    @Override
    public void onCancel() {
        service.refreshDeviceId();
    }
}
