/*
 * Writes typed properties from a call into an SDK's preferences. The account id picks the global
 * or account SDK. applyProperties then opens one editor, copies the string, boolean, double and
 * level sub-bundles in that order, and applies once. The call answers null in every case, and a
 * missing SDK or preferences object skips all writes.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;

import app.call.CallHandler;
import app.call.CallHandlerFactory;

import sdk.core.Preferences;
import sdk.core.SdkApi;
import sdk.core.SdkManager;
import sdk.util.StringUtils;

public class PropertiesUpdater implements CallHandlerFactory<CallHandler> {
    @Override
    public CallHandler create(Context context) {
        return new CallHandler(context) {
            @Override
            public Bundle call(Bundle extras) {
                if (extras != null) {
                    final String accountId = extras.getString("EXTRA_KEY_ACCOUNT_ID");
                    //账号为空时取全局 SDK, 否则取该账号对应的 SDK.
                    final SdkApi sdk = StringUtils.isEmpty(accountId) ? SdkManager.getInstance() : SdkManager.getInstance().createAccountSdk(accountId);
                    if (sdk == null) {
                        return null;
                    }
                    Preferences preferences = sdk.getPreferences();
                    if (preferences == null) {
                        return null;
                    }
                    // Reached only when the SDK and its preferences both exist.
                    this.applyProperties(preferences, extras);
                }
                return null;
            }

            // Using one editor for all four groups lets a single apply cover every property of the
            // call.
            private void applyProperties(Preferences preferences, Bundle extras) {
                Preferences.PrefsEditor prefsEditor = preferences.edit();
                applyStringProperties(prefsEditor, extras);
                applyBooleanProperties(prefsEditor, extras);
                applyDoubleProperties(prefsEditor, extras);
                applyLevelProperties(prefsEditor, extras);
                prefsEditor.apply();
            }

            private void applyStringProperties(Preferences.PrefsEditor prefsEditor, Bundle extras) {
                Bundle properties = extras.getBundle("EXTRA_KEY_STRING_PROPERTIES");
                // A missing sub-bundle skips only that group; the other groups are still copied.
                if (properties != null && properties.keySet() != null) {
                    for (String name : properties.keySet()) {
                        // A name whose value is null or not a string is written as an empty
                        // string.
                        prefsEditor.putString(name, properties.getString(name, ""));
                    }
                }
            }

            private void applyBooleanProperties(Preferences.PrefsEditor prefsEditor, Bundle extras) {
                Bundle properties = extras.getBundle("EXTRA_KEY_BOOLEAN_PROPERTIES");
                if (properties != null && properties.keySet() != null) {
                    for (String name : properties.keySet()) {
                        // A value of another type reads as false here, per Bundle.getBoolean.
                        prefsEditor.putBoolean(name, properties.getBoolean(name));
                    }
                }
            }

            private void applyDoubleProperties(Preferences.PrefsEditor prefsEditor, Bundle extras) {
                Bundle properties = extras.getBundle("EXTRA_KEY_DOUBLE_PROPERTIES");
                if (properties != null && properties.keySet() != null) {
                    for (String name : properties.keySet()) {
                        // Likewise, a value that is not a double is written as 0.0.
                        prefsEditor.putDouble(name, properties.getDouble(name));
                    }
                }
            }

            private void applyLevelProperties(Preferences.PrefsEditor prefsEditor, Bundle extras) {
                Bundle properties = extras.getBundle("EXTRA_KEY_LEVEL_PROPERTIES");
                if (properties != null && properties.keySet() != null) {
                    for (String name : properties.keySet()) {
                        // Level values are read as ints, so a value stored as another type becomes
                        // 0.
                        prefsEditor.putInt(name, properties.getInt(name));
                    }
                }
            }
        };
    }
}
