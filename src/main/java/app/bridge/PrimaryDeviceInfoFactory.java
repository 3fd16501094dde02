/*
 * Hands out a new DeviceInfoHandler for each create call, bound to the given context.
 */
package app.bridge;

import android.content.Context;

import app.call.CallHandler;
import app.call.CallHandlerFactory;

public class PrimaryDeviceInfoFactory implements CallHandlerFactory<CallHandler> {
    @Override
    public CallHandler create(Context context) {
        return new DeviceInfoHandler(context);
    }
}
