package com.fyber.inneractive.sdk.player.exoplayer2;

import android.os.Handler;
import android.os.Message;

import com.fyber.inneractive.sdk.player.exoplayer2.trackselection.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the internal player. It owns a Handler `f` on the looper of the
 * event handler; the handler keeps what the player's messages set: play-when-ready (what 1), the
 * seek position (what 3) and the messages sent (what 11). `q` tells that it is released
 * (the ad SDK's bundled, renamed ExoPlayer internals, not available here).
 */
public class l_2 implements Handler.Callback {
    public final Handler f;
    public boolean q;
    public boolean playWhenReady;
    public j_2 seekPosition;
    public final List<e> sentMessages = new ArrayList<>();

    public l_2(a_2[] renderers, d_2 trackSelector, c_2 loadControl, boolean playWhenReady,
            f_2 eventHandler, i_2 playbackInfo, g_2 player) {
        this.playWhenReady = playWhenReady;
        this.f = new Handler(eventHandler.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                playWhenReady = msg.arg1 != 0;
                return true;
            case 3:
                seekPosition = (j_2) msg.obj;
                return true;
            case 11:
                sentMessages.addAll(Arrays.asList((e[]) msg.obj));
                return true;
            default:
                return false;
        }
    }
}
