package com.fyber.inneractive.sdk.player.exoplayer2.trackselection;

/**
 * Stand-in for the track selection array
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class h_2 {
    public h_2(b_2[] selections) {
    }
}
