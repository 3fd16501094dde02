package com.fyber.inneractive.sdk.player.exoplayer2;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the player's event handler, on the looper the player was made on
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class f_2 extends Handler {
    public f_2(g_2 player, Looper looper) {
        super(looper);
    }
}
