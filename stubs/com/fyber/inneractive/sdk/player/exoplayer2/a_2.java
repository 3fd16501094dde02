package com.fyber.inneractive.sdk.player.exoplayer2;

/**
 * Stand-in for the renderer type
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class a_2 {
}
