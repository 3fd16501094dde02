/*
 * Starts a session through AutopilotProvider on every call, with no check of the extras, and
 * always answers null.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;

import com.briverex.alliance.core.AutopilotProvider;

import app.call.BaseCallHandlerFactory;
import app.call.CallHandler;

public class SessionStartHandler extends BaseCallHandlerFactory<CallHandler> {
    @Override
    public CallHandler createHandler(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                // Each call invokes startSession again, whatever calls came before.
                AutopilotProvider.getInstance().startSession();
                return null;
            }
        };
    }
}
