/*
 * Handles the call only by asking AutopilotProvider for its callback. The extras are never read,
 * and the answer is always null with no value passed back.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;

import com.briverex.alliance.core.AutopilotProvider;

import app.call.BaseCallHandlerFactory;
import app.call.CallHandler;

public class SessionStopHandler extends BaseCallHandlerFactory<CallHandler> {
    @Override
    public CallHandler createHandler(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                AutopilotProvider.getInstance().getCallback();
                return null;
            }
        };
    }
}
