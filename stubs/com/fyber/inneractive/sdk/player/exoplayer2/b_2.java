package com.fyber.inneractive.sdk.player.exoplayer2;

/**
 * Stand-in for the constants class; g_2 reads `a` beside its time conversions
 * but does not use it
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public final class b_2 {
    public static final int a = 0;

    private b_2() {
    }
}
