package event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

import engine.DefaultSdkCore;

/**
 * Records the app's sessions in the SDK: a start opens a session id that the events logged until
 * its end carry; the end is recorded with its duration in seconds and submits the queued events.
 */
public final class TrackEventService {
    @NonNull
    private final DefaultSdkCore core;
    @Nullable
    private volatile String sessionId;

    public TrackEventService(@NonNull DefaultSdkCore core) {
        this.core = core;
    }

    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    public void onSessionStart() {
        sessionId = UUID.randomUUID().toString();
        core.getContext().logEvent("session_start", null);
    }

    public void onSessionEnd(long durationMs) {
        core.getContext().logEvent("session_end", durationMs / 1000.0);
        sessionId = null;
        core.submit(Trigger.SESSION_END);
    }

    /**
     * A fetch stores the device id the server assigns.
     */
    public void refreshDeviceId() {
        core.getContext().fetch(null, null);
    }
}
