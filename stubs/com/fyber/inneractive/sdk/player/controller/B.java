package com.fyber.inneractive.sdk.player.controller;

/**
 * Stand-in for the ad SDK's player controller listener (player internals, not available here):
 * told the playback state and play-when-ready when the latter changes.
 */
public interface B {
    void a(int playbackState, boolean playWhenReady);
}
