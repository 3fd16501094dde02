package com.fyber.inneractive.sdk.player.exoplayer2.trackselection;

/**
 * Stand-in for the track selector base
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class i_2 {
}
