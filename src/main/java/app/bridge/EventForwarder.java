/*
 * Forwards a metric event from a call to an SDK's metric listener. The account id picks the global
 * or account SDK, and the AutopilotEvent is unparcelled from EXTRA_KEY_EVENT. The event's name and
 * value then go to onMetric. The call always answers null, whether or not an event was delivered.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;

import com.briverex.alliance.core.AutopilotEvent;

import app.call.BaseCallHandlerFactory;
import app.call.CallHandler;

import sdk.core.MetricListener;
import sdk.core.SdkApi;
import sdk.core.SdkManager;
import sdk.util.StringUtils;

public class EventForwarder extends BaseCallHandlerFactory<CallHandler> {
    @Override
    public CallHandler createHandler(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                if (extras != null) {
                    // This must be set before getParcelable so the bundle can rebuild the
                    // AutopilotEvent.
                    extras.setClassLoader(AutopilotEvent.class.getClassLoader());
                    final String accountId = extras.getString("EXTRA_KEY_ACCOUNT_ID");
                    //账号为空时取全局 SDK, 否则取该账号对应的 SDK.
                    final SdkApi sdk = StringUtils.isEmpty(accountId) ? SdkManager.getInstance() : SdkManager.getInstance().createAccountSdk(accountId);
                    if (sdk == null) {
                        return null;
                    }
                    final AutopilotEvent event = extras.getParcelable("EXTRA_KEY_EVENT");
                    if (event == null) {
                        return null;
                    }
                    final MetricListener listener = sdk.getMetricListener();
                    // With no listener registered, the event is dropped without notice.
                    if (listener != null) {
                        listener.onMetric(event.getName(), event.getValue());
                    }
                }
                return null;
            }
        };
    }
}
