package com.fyber.inneractive.sdk.player.exoplayer2.util;

import android.os.Build;

/**
 * Stand-in for the utility class holding the device description `e` used in
 * the player's init line
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public final class z_2 {
    public static final String e = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER
            + ", " + Build.VERSION.SDK_INT;

    private z_2() {
    }
}
