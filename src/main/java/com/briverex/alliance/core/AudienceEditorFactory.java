/*
 * Hands out a fresh CustomAudienceEditor on each edit() call, each bound to the context and
 * optional account id that AutopilotSdkBase captured when it built this factory.
 */
package com.briverex.alliance.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import autopilot.AudienceEditorProvider;

public final class AudienceEditorFactory implements AudienceEditorProvider {
    @NonNull
    private final Context context;
    @Nullable
    private final String accountId;

    AudienceEditorFactory(@NonNull Context context, @Nullable String accountId) {
        this.context = context;
        this.accountId = accountId;
    }

    @Override
    public AudienceEditorProvider.Editor edit() {
        return CustomAudienceEditor.create(context, accountId);
    }
}
