package com.fyber.inneractive.sdk.player.exoplayer2;

/**
 * Stand-in for a seek position (timeline `a`, window index `b`, position `c` in
 * microseconds)
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class j_2 {
    public final x_2 a;
    public final int b;
    public final long c;

    public j_2(x_2 timeline, int windowIndex, long positionUs) {
        this.a = timeline;
        this.b = windowIndex;
        this.c = positionUs;
    }
}
