package com.blowfire.app.framework;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;

import analytics.Analytics;
import app.session.SessionTracker;
import config.Config;

/**
 * Base application: publishes the context, loads the app config, creates the analytics and
 * receives the delayed session end.
 */
public abstract class FrameworkApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Published here already, because subclasses use the settings before onCreate.
        FrameworkApp.context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FrameworkApp.context = this;

        try (InputStream in = getAssets().open(getConfigFileName())) {
            Config.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FrameworkApp.analytics = new Analytics(this);

        // The session tracker sets an alarm for this broadcast when the app leaves the
        // foreground; the session ends when it arrives.
        ContextCompat.registerReceiver(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SessionTracker.getInstance(context.getApplicationContext()).endSession();
            }
        }, new IntentFilter("bf.app.session.PENDING_SESSION_END"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Name of the YAML app config in the assets.
     */
    protected abstract String getConfigFileName();
}
