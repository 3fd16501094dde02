package tracking;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briverex.alliance.core.AutopilotProvider;

import app.AppContextProvider;
import processor.MethodProcessorRegistry;
import sdk.util.ProviderCallHelper;

/**
 * Reports a session's steps to AutopilotProvider: its start, its duration when it ends, and the
 * app going to the background. Subclasses decide when each step happens; the calls are made on
 * the caller's thread and wait for the provider.
 */
public class SessionLifecycle {

    public SessionLifecycle() {
    }

    public void startSession() {
        send(MethodProcessorRegistry.CALL_SESSION_START, null);
    }

    public void endSession(long sessionDurationMs) {
        Bundle extras = new Bundle();
        extras.putLong("EXTRA_KEY_SESSION_DURATION_IN_MILLIS", sessionDurationMs);
        send(MethodProcessorRegistry.CALL_SESSION_DURATION, extras);
    }

    public void enterBackground() {
        send(MethodProcessorRegistry.CALL_SESSION_STOP, null);
    }

    /**
     * Coming back to the foreground is no step of its own: a subclass starts a session when none
     * is open.
     */
    public void enterForeground() {
    }

    private void send(@NonNull String method, @Nullable Bundle extras) {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return;
        }
        ProviderCallHelper.callProviderWithRetry(context, AutopilotProvider.getAuthorityUri(context), method,
                null, extras == null ? new Bundle() : extras);
    }
}
