package com.fyber.inneractive.sdk.player.exoplayer2;

/**
 * Stand-in for a timeline period (window index `c`, duration `d`)
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class v_2 {
    public int c;
    public long d;
}
