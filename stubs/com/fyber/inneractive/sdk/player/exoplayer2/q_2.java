package com.fyber.inneractive.sdk.player.exoplayer2;

/**
 * Stand-in for the illegal seek position exception
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class q_2 extends RuntimeException {
}
