package app.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.call.CallHandler;
import app.call.CallHandlerFactory;

import sdk.core.Channel;
import sdk.core.ConfigurableSdk;
import sdk.core.SdkManager;
import sdk.util.StringUtils;

/**
 * Asks the account's channel to report a change and blocks until its callback answers before
 * building the result.
 */
public class LoginTokenProvider implements CallHandlerFactory<CallHandler> {
    @Override
    public CallHandler create(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(@Nullable Bundle extras) {
                final Bundle callResult = new Bundle();
                String accountId = null;
                if (extras != null) {
                    accountId = extras.getString("EXTRA_KEY_ACCOUNT_ID");
                }
                // A missing or empty account id is answered at once with Channel.ALPHA's value.
                if (StringUtils.isEmpty(accountId)) {
                    callResult.putString("EXTRA_KEY_LOGIN_RESULT", Channel.ALPHA.getValue());
                    return callResult;
                }
                final AtomicReference<String> loginResult = new AtomicReference<>();
                // Each call waits on a lock of its own, so one call's notify cannot wake another.
                final Object lock = new Object();
                final AtomicBoolean answered = new AtomicBoolean();
                final ConfigurableSdk accountSdk = SdkManager.getInstance().createAccountSdk(accountId);
                if (accountSdk != null) {
                    // Registering the callback under the lock keeps a callback on another thread
                    // from notifying before wait() releases the lock.
                    synchronized (lock) {
                        accountSdk.onChannelChanged(new ConfigurableSdk.Callback() {
                            @Override
                            public void onResult(boolean success, @Nullable Channel channel) {
                                synchronized (lock) {
                                    // Only a failure that carries a channel sets loginResult. Success
                                    // returns a bundle with no login result.
                                    if (!success && channel != null) {
                                        loginResult.set(channel.getValue());
                                    }
                                    answered.set(true);
                                    lock.notify();
                                }
                            }
                        });
                        try {
                            // A callback that already answered, even inside the register call,
                            // skips the wait. An interrupt ends the wait early, and the call goes
                            // on with whatever loginResult holds.
                            while (!answered.get()) {
                                lock.wait();
                            }
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                final String result = loginResult.get();
                if (!TextUtils.isEmpty(result)) {
                    callResult.putString("EXTRA_KEY_LOGIN_RESULT", result);
                }
                return callResult;
            }
        };
    }
}
