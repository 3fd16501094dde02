package com.fyber.inneractive.sdk.player.exoplayer2.source;

/**
 * Stand-in for the empty track group constant `d`, read but not used by g_2
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public final class z_2 {
    public static final int d = 0;

    private z_2() {
    }
}
