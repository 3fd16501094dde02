/*
 * Turns each logEvent call into an AutopilotEvent and wraps it in a Bundle with the optional
 * account id. It sends that Bundle asynchronously to AutopilotProvider as CALL_LOG_EVENT, and
 * nothing is returned to the caller.
 */
package com.briverex.alliance.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import autopilot.EventSink;
import sdk.util.ProviderCallHelper;

public final class EventLogger implements EventSink {
    @NonNull
    private final Context context;
    @Nullable
    private final String accountId;

    EventLogger(@NonNull Context context, @Nullable String accountId) {
        this.context = context;
        this.accountId = accountId;
    }

    private void sendEvent(@NonNull AutopilotEvent event) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_KEY_EVENT", event);
        // A null or empty account id is left out of the Bundle.
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("EXTRA_KEY_ACCOUNT_ID", accountId);
        }
        ProviderCallHelper.callProviderAsync(context, AutopilotProvider.getAuthorityUri(context), "CALL_LOG_EVENT", null, bundle);
    }

    @Override
    public void logEvent(@NonNull final String name, @Nullable final Double value) {
        // A null value is allowed; it is parcelled as absent through the flag byte.
        sendEvent(AutopilotEvent.builder(name).withValue(value).build());
    }
}
