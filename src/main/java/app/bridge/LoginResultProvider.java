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
 * Resets the channel for the given account and blocks until its callback answers before building
 * the result.
 */
public class LoginResultProvider implements CallHandlerFactory<CallHandler> {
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
                // A missing or empty account id answers at once with Channel.ALPHA's value as the
                // login result.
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
                    // The lock is held while the callback is registered. A callback on another
                    // thread therefore cannot notify before wait() starts, because wait() is what
                    // releases the lock.
                    synchronized (lock) {
                        accountSdk.onChannelReset(new ConfigurableSdk.Callback() {
                            @Override
                            public void onResult(boolean success, @Nullable Channel channel) {
                                synchronized (lock) {
                                    // Only a failed result that carries a channel is recorded. On
                                    // success, loginResult stays empty and the bundle gets no login
                                    // result.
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
                            // skips the wait. An interrupt ends the wait, and the call returns
                            // whatever loginResult holds at that point.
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
