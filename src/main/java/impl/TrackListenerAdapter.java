package impl;

import androidx.annotation.NonNull;

import event.TrackEventService;
import event.TrackListener;

/**
 * Hands the Tracker's reports, as AutopilotProvider sends them, to the event service.
 */
public final class TrackListenerAdapter implements TrackListener {
    @NonNull
    private final TrackEventService service;

    public TrackListenerAdapter(@NonNull TrackEventService service) {
        this.service = service;
    }

    @Override
    public void onSessionDuration(long durationMs) {
        service.onSessionEnd(durationMs);
    }

    /**
     * No provider call reports a pause.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onSessionStart() {
        service.onSessionStart();
    }

    @Override
    public void onDeviceIdRefresh() {
        service.refreshDeviceId();
    }
}
