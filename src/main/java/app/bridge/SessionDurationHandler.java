/*
 * Reports a session length in milliseconds from the call's extras to AutopilotProvider and always
 * answers null.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;

import com.briverex.alliance.core.AutopilotProvider;

import app.call.BaseCallHandlerFactory;
import app.call.CallHandler;

public class SessionDurationHandler extends BaseCallHandlerFactory<CallHandler> {
    @Override
    public CallHandler createHandler(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                // Null extras or a missing key report a duration of 0 rather than skipping the
                // report.
                long duration = 0;
                if (extras != null && extras.containsKey("EXTRA_KEY_SESSION_DURATION_IN_MILLIS")) {
                    // A value that is not a long also reads as 0.
                    duration = extras.getLong("EXTRA_KEY_SESSION_DURATION_IN_MILLIS");
                }
                AutopilotProvider.getInstance().reportSessionDuration(duration);
                return null;
            }
        };
    }
}
