/*
 * Sets up the app process. attachBaseContext installs multidex and can wipe stored settings before
 * anything reads them. onCreate then gives each process its own WebView data directory and
 * initializes the settings, SDK and adapter singletons in order, flagging a restricted region for
 * three country codes.
 */
package com.free.gem.block.puzzle;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import startup.StartupState;

import com.blowfire.app.framework.FrameworkApplication;
import com.briverex.alliance.core.AutopilotSDK;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import h5adapter.H5AdapterManager;

import java.util.Collections;

import settings.SettingsConfig;
import settings.SettingsManager;

public class H5Application extends FrameworkApplication
{

    public static String defaultTag = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        MultiDex.install(this);

        // This runs before onCreate, so a reset clears stored settings before SettingsManager is
        // initialized with its config there.
        if(StartupState.shouldReset()) {
            SettingsManager.getInstance().getSettings().edit().clear().apply();
        }
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    protected String getConfigFileName() {
        return "config-r.ya";
    }

    @Override
    public void onCreate()
    {
        Logger.d("SafeDK|SafeDK: App> Lcom/free/gem/block/puzzle/H5Application;->onCreate()V");
        // This hook is placed before super.onCreate, so it runs ahead of the framework's own
        // startup.
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // getProcessName is only available from API 28, so older devices share the default WebView
        // directory.
        if (Build.VERSION.SDK_INT >= 28) {
            // each process needs its own WebView data directory, kept across launches
            String processName = getProcessName();
            if (TextUtils.isEmpty(processName)) {
                // This fallback suffix is used when the process name comes back null or empty.
                processName = "pre_game";
            }
            WebView.setDataDirectorySuffix(processName);
        }

        SettingsConfig config = new SettingsConfig.Builder(this, Collections.emptyList()).build();
        SettingsManager.getInstance().init(config);

        AutopilotSDK.getInstance().initialize(this);

        H5AdapterManager.getInstance().init(this);

        // Codes are compared case-insensitively, so "BR" and "br" both set the flag. Other codes
        // leave any stored value as it is, because the flag is never cleared here.
        if(H5AdapterManager.getInstance().getCountryCode().equalsIgnoreCase("br")||H5AdapterManager.getInstance().getCountryCode().equalsIgnoreCase("in")||H5AdapterManager.getInstance().getCountryCode().equalsIgnoreCase("cn")) {
            SettingsManager.getInstance().getSettings().edit().setRestrictedRegion(true).apply();
        }
    }

}
