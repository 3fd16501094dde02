package init;

import android.content.Context;

import androidx.annotation.NonNull;

import app.AppContextProvider;

/**
 * Serves CALL_INITIALIZE, which a client sends when it starts: it records the application context
 * the SDK's helpers read, and never waits for the SDK's own init.
 */
public final class AutopilotInitializer {
    private static final AutopilotInitializer INSTANCE = new AutopilotInitializer();

    private AutopilotInitializer() {
    }

    public static AutopilotInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize(@NonNull Context context) {
        if (AppContextProvider.getContext() == null) {
            AppContextProvider.setContext(context.getApplicationContext());
        }
    }
}
