/*
 * Like the primary factory, returns a fresh DeviceInfoHandler for each create call, so both
 * factories share one storage-writing path.
 */
package app.bridge;

import android.content.Context;

import app.call.CallHandler;
import app.call.CallHandlerFactory;

public class SecondaryDeviceInfoFactory implements CallHandlerFactory<CallHandler> {
    @Override
    public CallHandler create(Context context) {
        return new DeviceInfoHandler(context);
    }
}
