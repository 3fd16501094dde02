package sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The app's debug flags and manifest meta-data.
 */
public final class DebugUtils {
    private DebugUtils() {
    }

    /** The application's meta-data; an empty Bundle when there is none. */
    @NonNull
    public static Bundle getMetaData(@NonNull Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // no meta-data to read
        }
        return new Bundle();
    }

    /** Whether the app is built debuggable. */
    public static boolean isDebuggable(@Nullable Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Integration mode is the test environment that the manifest meta-data names. */
    public static boolean isIntegrationMode(@NonNull Context context) {
        return getMetaData(context).getBoolean("com.briverex.alliance.IsTestEnvironment", false);
    }

    /** The SDK's own preferences, PREFS_AUTO_PILOT. */
    @NonNull
    public static SharedPreferences getPrefs(@NonNull Context context) {
        return context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
    }
}
