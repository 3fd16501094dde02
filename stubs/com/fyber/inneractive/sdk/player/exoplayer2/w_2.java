package com.fyber.inneractive.sdk.player.exoplayer2;

/**
 * Stand-in for a timeline window (first and last period index `c`, `d`; default
 * position `e`; position in the first period `g`)
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class w_2 {
    public int c;
    public int d;
    public long e;
    public long g;
}
