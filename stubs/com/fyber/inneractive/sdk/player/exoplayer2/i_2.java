package com.fyber.inneractive.sdk.player.exoplayer2;

/**
 * Stand-in for the playback info (period index `a`)
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class i_2 {
    public final int a;

    public i_2(int periodIndex, long startPositionUs) {
        this.a = periodIndex;
    }
}
