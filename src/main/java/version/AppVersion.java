package version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.blowfire.app.framework.FrameworkApp;

/**
 * The installed app's version, read from its package info.
 */
public class AppVersion {

    private static PackageInfo packageInfo() {
        Context context = FrameworkApp.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    /**
     * When this build was installed or last updated, in milliseconds since the epoch.
     */
    public static String getBuildInfo() {
        return String.valueOf(packageInfo().lastUpdateTime);
    }
}
