package com.fyber.inneractive.sdk.player.exoplayer2.trackselection;

/**
 * Stand-in for a track selection
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class b_2 {
}
