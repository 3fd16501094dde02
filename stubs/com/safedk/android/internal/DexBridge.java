// Stand-in for SafeDK's DexBridge (com.safedk.android.internal.DexBridge), the hook SafeDK's
// instrumentation puts at the start of Application.onCreate. Nothing is monitored here.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {

    public static void appClassOnCreateBefore(Context context) {
    }
}
