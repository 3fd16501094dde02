package com.fyber.inneractive.sdk.player.exoplayer2;

/**
 * Stand-in for the timeline; `a` is the empty timeline, which holds no window
 * and no period
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class x_2 {
    public static final x_2 a = new x_2();

    /** Whether the timeline is empty. */
    public boolean c() {
        return b() == 0;
    }

    /** The number of windows. */
    public int b() {
        return 0;
    }

    /** Fills the given window with the window at the index. */
    public w_2 a(int windowIndex, w_2 window, long defaultPositionProjectionUs) {
        throw new IndexOutOfBoundsException(String.valueOf(windowIndex));
    }

    /** Fills the given period with the period at the index. */
    public v_2 a(int periodIndex, v_2 period, boolean setIds) {
        throw new IndexOutOfBoundsException(String.valueOf(periodIndex));
    }
}
