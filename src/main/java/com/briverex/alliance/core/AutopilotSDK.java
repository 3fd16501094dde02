/*
 * Binds the SDK to one application context and sends its work as asynchronous provider calls.
 * initialize is synchronized and does nothing when it gets a context of the same application
 * again. A different application context replaces the notifier and sends the initialize and start
 * calls again. Activity starts and stops are each reported with the activity's class name in the
 * extras.
 */
package com.briverex.alliance.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briverex.alliance.session.SessionProvider;

import processor.MethodProcessorRegistry;
import sdk.util.ProviderCallHelper;

/**
 * The app's entry to the SDK. initialize(Context) binds it to the application: it asks the SDK
 * provider to initialize and to start its report scheduler, owns the one TopicUpdateNotifier, and
 * reports each activity start and stop to SessionProvider.
 */
public final class AutopilotSDK extends AutopilotSdkBase {
    private static final AutopilotSDK INSTANCE = new AutopilotSDK();

    /**
     * volatile, so getContext sees the last context that initialize set without taking the lock.
     */
    @Nullable
    private volatile Context context;
    @Nullable
    private TopicUpdateNotifier topicNotifier;

    private AutopilotSDK() {
    }

    public static AutopilotSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(@NonNull Context context) {
        final Context app = context.getApplicationContext();
        // An identity check against the stored application context, so repeated initialize calls
        // from several activities of one app return here.
        if (app == this.context) {
            return;
        }
        this.context = app;
        this.topicNotifier = new TopicUpdateNotifier(app);
        ProviderCallHelper.callProviderAsync(app, AutopilotProvider.getAuthorityUri(app), "CALL_INITIALIZE", null, new Bundle());
        // Starts the SDK's periodic report once its init has run.
        ProviderCallHelper.callProviderAsync(app, AutopilotProvider.getAuthorityUri(app), MethodProcessorRegistry.CALL_START, null, new Bundle());
        // Only an Application can register lifecycle callbacks. Any other application context gets
        // no session reports, though the two provider calls above are still sent.
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    reportActivity(app, "CALL_SESSION_ON_ACTIVITY_START", activity);
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    reportActivity(app, "CALL_SESSION_ON_ACTIVITY_STOP", activity);
                }

                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                }
            });
        }
    }

    /**
     * Sends the activity's fully qualified class name, so two instances of the same activity class
     * report the same name.
     */
    private static void reportActivity(@NonNull Context app, @NonNull String method, @NonNull Activity activity) {
        Bundle extras = new Bundle();
        extras.putString("EXTRA_SESSION_ACTIVITY_CLASS_UNIQUE_NAME", activity.getClass().getName());
        ProviderCallHelper.callProviderAsync(app, SessionProvider.getContentUri(app), method, null, extras);
    }

    @Override
    protected Context getContext() {
        return context;
    }

    /**
     * Synchronized like initialize, so a caller never reads the notifier while initialize is still
     * replacing it.
     */
    @NonNull
    @Override
    protected synchronized TopicUpdateNotifier getTopicNotifier() {
        return topicNotifier;
    }
}
