package com.fyber.inneractive.sdk.player.exoplayer2;

/**
 * Stand-in for the load control
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class c_2 {
}
