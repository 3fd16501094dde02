/*
 * Handles the call by starting the global SDK, ignores the extras and always answers null.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;

import app.call.CallHandler;
import app.call.CallHandlerFactory;

import sdk.core.SdkManager;

public class DataResetHandler implements CallHandlerFactory<CallHandler> {
    @Override
    public CallHandler create(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                // Works on the global instance only; no account id is read here.
                SdkManager.getInstance().start();
                return null;
            }
        };
    }
}
