/*
 * Returns the session end delay stored in the PREFS_AUTO_PILOT preferences, scaled by 1000, under
 * EXTRA_GET_SESSION_END_DELAY. The extras are ignored.
 */
package app.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.call.CallHandler;
import app.call.CallHandlerFactory;

public class SessionEndDelayProvider implements CallHandlerFactory<CallHandler> {
    @Override
    public CallHandler create(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                final Bundle callResult = new Bundle();
                // The stored int is multiplied by 1000 before it is put as a long; e.g. the
                // default 10 becomes 10000.
                callResult.putLong("EXTRA_GET_SESSION_END_DELAY", getSessionEndDelay() * 1000);
                return callResult;
            }


            int getSessionEndDelay(){
                // 10 is used when prefs_key_session_end_delay has never been written.
                return getPrefs(this.getContext()).getInt("prefs_key_session_end_delay", 10);
            }

            private SharedPreferences getPrefs(@NonNull Context context) {
                return context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
            }
        };
    }
}
