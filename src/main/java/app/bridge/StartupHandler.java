/*
 * Starts the global SDK's scheduler when a call arrives, unless the static startupDone flag is
 * already true, and always answers null.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;

import app.call.CallHandler;
import app.call.CallHandlerFactory;

import sdk.core.SdkManager;

public class StartupHandler implements CallHandlerFactory<CallHandler> {
    /**
     * Because it is static, the flag is shared by every handler this factory creates.
     */
    private static boolean startupDone;

    @Override
    public CallHandler create(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                if(startupDone){
                    return null;
                }
                SdkManager.getInstance().startScheduler();
                return null;
            }
        };
    }
}
