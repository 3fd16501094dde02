/*
 * Refreshes the device id through AutopilotProvider. In a debuggable app it also shows a short
 * toast with the first two characters of the id stored in the PREFS_AUTO_PILOT preferences. The
 * toast is posted to the main thread, and the call itself always returns null.
 */
package app.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.briverex.alliance.core.AutopilotProvider;

import app.call.BaseCallHandlerFactory;
import app.call.CallHandler;
import task.TaskRunner;

import sdk.util.DebugUtils;

public class DeviceIdToastHandler extends BaseCallHandlerFactory<CallHandler> {
    @Override
    public CallHandler createHandler(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                AutopilotProvider.getInstance().refreshDeviceId();
                if (DebugUtils.isDebuggable(context)) {
                    // Toasts must be shown on the main thread, so the preference read and the
                    // toast both run there.
                    TaskRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            final String deviceId = getPrefs(context).getString("KEY_DEVICE_ID", "");
                            // No toast is shown when the stored id is missing or empty.
                            if (!TextUtils.isEmpty(deviceId)) {
                                Toast.makeText(context, "device_id前两位为: " + deviceId.substring(0, 2) + "...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                return null;
            }
        };
    }

    private static SharedPreferences getPrefs(@NonNull Context context) {
        return context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
    }
}
