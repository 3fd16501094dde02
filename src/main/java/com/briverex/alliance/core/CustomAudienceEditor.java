/*
 * Collects audience properties of four types in separate maps. On apply() it packs them into one
 * Bundle and sends it asynchronously to AutopilotProvider as CALL_EDIT_CUSTOM_AUDIENCE. Each put
 * method returns this so calls can be chained, and nothing leaves the editor until apply().
 */
package com.briverex.alliance.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import autopilot.AudienceEditorProvider;
import sdk.util.ProviderCallHelper;

public class CustomAudienceEditor implements AudienceEditorProvider.Editor {
    @NonNull
    private final Context context;
    @Nullable
    private final String accountId;
    /**
     * Each map is keyed by property name. Putting the same key again into the same map replaces
     * the earlier value. The same key in two different maps is sent in both sub-bundles.
     */
    private Map<String, String> stringProperties = new HashMap<>();
    private Map<String, Double> doubleProperties = new HashMap<>();
    private Map<String, Boolean> booleanProperties = new HashMap<>();
    private Map<String, Integer> intProperties = new HashMap<>();

    private CustomAudienceEditor(@NonNull Context context, @Nullable String accountId) {
        this.context = context;
        this.accountId = accountId;
    }

    /**
     * Package-private factory used by AudienceEditorFactory, so each edit() starts with empty
     * maps.
     */
    static CustomAudienceEditor create(@NonNull Context context, @Nullable String accountId) {
        return new CustomAudienceEditor(context, accountId);
    }

    @Override
    public AudienceEditorProvider.Editor putString(@NonNull final String key, @Nullable final String value) {
        // A null value is kept and later written into the string sub-bundle as null.
        stringProperties.put(key, value);
        return this;
    }

    @Override
    public void apply() {
        Bundle bundle = new Bundle();
        // A null or empty account id is left out rather than sent as an empty string.
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("EXTRA_KEY_ACCOUNT_ID", accountId);
        }
        // An empty map adds no sub-bundle. A bare apply() therefore sends only the account id, or
        // an empty Bundle if there is none.
        if (stringProperties.size() > 0) {
            Bundle stringPropertiesBundle = new Bundle();
            for (Map.Entry<String, String> entry : stringProperties.entrySet()) {
                stringPropertiesBundle.putString(entry.getKey(), entry.getValue());
            }
            bundle.putBundle("EXTRA_KEY_STRING_PROPERTIES", stringPropertiesBundle);
        }
        if (doubleProperties.size() > 0) {
            Bundle doublePropertiesBundle = new Bundle();
            for (Map.Entry<String, Double> entry : doubleProperties.entrySet()) {
                doublePropertiesBundle.putDouble(entry.getKey(), entry.getValue());
            }
            bundle.putBundle("EXTRA_KEY_DOUBLE_PROPERTIES", doublePropertiesBundle);
        }
        if (booleanProperties.size() > 0) {
            Bundle booleanPropertiesBundle = new Bundle();
            for (Map.Entry<String, Boolean> entry : booleanProperties.entrySet()) {
                booleanPropertiesBundle.putBoolean(entry.getKey(), entry.getValue());
            }
            bundle.putBundle("EXTRA_KEY_BOOLEAN_PROPERTIES", booleanPropertiesBundle);
        }
        // Integer properties go under EXTRA_KEY_LEVEL_PROPERTIES.
        if (intProperties.size() > 0) {
            Bundle intPropertiesBundle = new Bundle();
            for (Map.Entry<String, Integer> entry : intProperties.entrySet()) {
                intPropertiesBundle.putInt(entry.getKey(), entry.getValue());
            }
            bundle.putBundle("EXTRA_KEY_LEVEL_PROPERTIES", intPropertiesBundle);
        }
        // apply() does not clear the maps, so calling it again on the same editor sends all the
        // accumulated properties again.
        ProviderCallHelper.callProviderAsync(context, AutopilotProvider.getAuthorityUri(context), "CALL_EDIT_CUSTOM_AUDIENCE", null, bundle);
    }

    @Override
    public AudienceEditorProvider.Editor putDouble(@NonNull final String key, final double value) {
        doubleProperties.put(key, value);
        return this;
    }

    @Override
    public AudienceEditorProvider.Editor putBoolean(@NonNull final String key, final boolean value) {
        booleanProperties.put(key, value);
        return this;
    }

    @Override
    public AudienceEditorProvider.Editor putInt(@NonNull final String key, final int value) {
        intProperties.put(key, value);
        return this;
    }
}
