package com.fyber.inneractive.sdk.player.exoplayer2;

/**
 * Stand-in for the playback parameters, with the default `d`
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class s_2 {
    public static final s_2 d = new s_2();
}
