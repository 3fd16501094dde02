package app;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The running app's version name, read once from the package manager.
 */
public final class AppInfo {
    @Nullable
    private final String version;

    public AppInfo(@NonNull Context context) {
        String name = null;
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no version to report
        }
        this.version = name;
    }

    @Nullable
    public String getVersion() {
        return version;
    }
}
