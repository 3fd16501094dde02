package com.fyber.inneractive.sdk.player.exoplayer2;

/**
 * Stand-in for a message sent to the internal player
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class e {
}
