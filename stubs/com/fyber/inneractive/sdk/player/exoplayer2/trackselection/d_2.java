package com.fyber.inneractive.sdk.player.exoplayer2.trackselection;

/**
 * Stand-in for the track selector handed to the player
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class d_2 extends i_2 {
}
