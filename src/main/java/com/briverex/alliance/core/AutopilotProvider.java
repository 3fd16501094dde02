/*
 * Acts as the in-process content provider that starts the SDK and answers method calls from the
 * client classes. onCreate stores the instance and context, runs the startup and migration steps,
 * then starts SdkManager init. The success or failure callback from that init sets initResult
 * under lock and wakes any waiters. call() sends CALL_INITIALIZE straight to the initializer. For
 * other methods it looks up a MethodProcessor, blocks until initResult is set, and runs the
 * processor only if init succeeded. The insert, query, update, delete and getType operations do
 * nothing.
 */
package com.briverex.alliance.core;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callbacks.Notifier;
import app.AppContextProvider;
import init.AutopilotInitializer;
import processor.MethodProcessor;
import processor.MethodProcessorRegistry;
import sdk.core.SdkConfig;
import sdk.core.SdkManager;
import sdk.core.Tracker;
import tasks.Startup;
import util.ContextHolder;

public class AutopilotProvider extends ContentProvider {
    /**
     * Cached by the first getAuthorityUri call that has a context. It is static, so every caller
     * in the process shares it.
     */
    private static Uri authorityUri;
    private static final Tracker callback = new Tracker() {
    };
    private static volatile boolean initialized = false;
    private static volatile AutopilotProvider instance;
    private final Object lock = new Object();
    /**
     * Null until SdkManager reports back, then true or false. call() reads it without the lock,
     * but it is written only inside lock, and volatile makes the new value visible to waiting
     * threads.
     */
    private volatile Boolean initResult = null;

    public static Uri getAuthorityUri(Context context) {
        if (authorityUri != null) {
            return authorityUri;
        }
        // A null context returns Uri.EMPTY without caching anything, so a later call that has a
        // context still builds the real URI.
        if (context == null) {
            return Uri.EMPTY;
        }
        authorityUri = Uri.parse("content://" +
                context.getPackageName() + ".com.briverex.alliance.AutopilotProvider");
        return authorityUri;
    }

    public static Tracker getCallback() {
        return callback;
    }

    /**
     * The provider instance the host created, or null before its onCreate.
     */
    public static AutopilotProvider getInstance() {
        return instance;
    }

    /**
     * The session calls feed the Tracker, which hands them on to TrackListenerAdapter.
     */
    public void startSession() {
        callback.onSessionStart();
    }

    public void reportSessionDuration(long durationMs) {
        callback.onSessionDuration(durationMs);
    }

    public void refreshDeviceId() {
        callback.onDeviceIdRefresh();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private Bundle invokeMethod(MethodProcessor processor, Bundle extras) {
        Bundle result = processor.process(extras);
        // A processor may return null; this method still hands back a non-null Bundle.
        return result != null ? result : Bundle.EMPTY;
    }

    public static void markInitialized() {
        AutopilotProvider.initialized = true;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, String arg, Bundle extras) {
        Context context = getContext();
        if (context == null) {
            return Bundle.EMPTY;
        }

        // Handled before the processor lookup and the init wait, so it returns at once even while
        // SDK init is still pending.
        if (method.equals("CALL_INITIALIZE")) {
            AutopilotInitializer.getInstance().initialize(context);
            return Bundle.EMPTY;
        }

        // Unknown method names return an empty Bundle without waiting on init.
        MethodProcessor processor = MethodProcessorRegistry.find(context, method);
        if (processor == null) {
            return Bundle.EMPTY;
        }

        // Waits until the sdk init has finished.
        if (initResult == null) {
            synchronized (lock) {
                // The loop re-checks after each wakeup, so the wait ends only once a callback has
                // set initResult. An interrupt ends the wait early and returns an empty Bundle.
                while (initResult == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignore) {
                        return Bundle.EMPTY;
                    }
                }
            }
        }
        // All methods will return empty bundle after sdk init failed.
        if (!initResult) {
            return Bundle.EMPTY;
        }
        return invokeMethod(processor, extras);
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        if (getContext() == null) {
            return false;
        }
        // Set before SDK init starts, so getInstance() returns this provider as soon as the host
        // has created it.
        instance = this;

        AppContextProvider.setContext(getContext());
        Startup.enqueue(new ContextHolder(getContext()));

        AutoPilotMigration.migrate(getContext());

        Notifier.getInstance().notifyReset();

        // The cast expects getContext() to be the Application. The tracker and the three thread
        // names are passed into the SDK config.
        SdkConfig.ConfigBuilder configBuilder = new SdkConfig.ConfigBuilder((Application) getContext(), callback)
                .setSerialThreadName("APSerialThread")
                .setConcurrentThreadName("APConcurrentThread")
                .setDbThreadName("APDBThread");
        if (isInitialized()) {
            configBuilder.enableDebug();
        }
        SdkConfig sdkConfig = configBuilder.build();
        // Each callback sets initResult and calls notifyAll under the same lock that call() waits
        // on, so threads blocked in call() resume with the result. Notifier is also told whether
        // the SDK is enabled.
        SdkManager.getInstance().init(sdkConfig, new SdkManager.InitCallback() {
            @Override
            public void onSuccess() {
                synchronized (lock) {
                    initResult = true;
                    Notifier.getInstance().notifyEnabled(true);
                    lock.notifyAll();
                }
            }

            @Override
            public void onFail() {
                synchronized (lock) {
                    initResult = false;
                    Notifier.getInstance().notifyEnabled(false);
                    lock.notifyAll();
                }
            }
        });
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
