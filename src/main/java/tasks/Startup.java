/*
 * Queues one task that writes ten device and app facts (platform, OS level, app version, package
 * name, brand, model, language, time zone and screen size) into the preferences
 * DebugUtils.getPrefs returns, each under the key name PrefKeys gives for it. The caller hands
 * over only a ContextHolder and returns at once. The context is read inside the task, so every
 * value is taken when the task runs, not when it is queued.
 */
package tasks;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.TimeZone;

import app.AppInfo;
import app.remoteconfig.PrefKeys;
import sdk.util.DebugUtils;
import task.TaskRunner;
import util.ContextHolder;

/**
 * Start-up work of the SDK provider: records the device and app facts the SDK reports, under the
 * PrefKeys names, on the SDK's serial task queue.
 */
public final class Startup {
    /**
     * Only the static entry point is used; no instances are made.
     */
    private Startup() {
    }

    public static void enqueue(@NonNull final ContextHolder holder) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                Context context = holder.getContext();
                PrefKeys keys = PrefKeys.getInstance();
                // Pixels in the orientation current when the task runs, so width and height swap
                // between portrait and landscape.
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // One editor takes all ten values and applies them together, so no reader sees
                // half of the set written.
                DebugUtils.getPrefs(context).edit()
                        .putString(keys.getPlatformKey(), "android")
                        .putString(keys.getOsVersionKey(), String.valueOf(Build.VERSION.SDK_INT))
                        .putString(keys.getAppVersionKey(), new AppInfo(context).getVersion())
                        .putString(keys.getBundleIdKey(), context.getPackageName())
                        .putString(keys.getDeviceBrandKey(), Build.BRAND)
                        .putString(keys.getDeviceModelKey(), Build.MODEL)
                        .putString(keys.getLanguageKey(), Locale.getDefault().getLanguage())
                        .putString(keys.getTimezoneKey(), TimeZone.getDefault().getID())
                        .putInt(keys.getScreenWidthKey(), metrics.widthPixels)
                        .putInt(keys.getScreenHeightKey(), metrics.heightPixels)
                        .apply();
            }
        });
    }
}
