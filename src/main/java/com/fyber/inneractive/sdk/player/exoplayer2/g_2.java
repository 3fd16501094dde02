/*
 * Player front end that keeps a caller-side copy of playback state and forwards commands to an
 * internal worker, d, by posting numbered messages to its handler f. The constructor builds d
 * around the given components and a handler c bound to the calling thread's looper. Seeks update
 * the local index r and the counter k at once, so a() can answer without waiting on the worker.
 * The play flag i and the listener set e are kept in step with each change.
 */
package com.fyber.inneractive.sdk.player.exoplayer2;

import android.os.Looper;

import com.fyber.inneractive.sdk.player.controller.B;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class g_2
{
    public boolean h;
    public int k;
    public int l;
    public Object n;
    public int r;
    public long s;
    public final com.fyber.inneractive.sdk.player.exoplayer2.trackselection.i_2 a;
    public boolean i;
    public int j;
    public final CopyOnWriteArraySet e;
    public final com.fyber.inneractive.sdk.player.exoplayer2.trackselection.h_2 b;
    public x_2 m;
    public final w_2 f;
    public final v_2 g;
    public com.fyber.inneractive.sdk.player.exoplayer2.trackselection.h_2 o;
    public s_2 p;
    public final f_2 c;
    public i_2 q;
    public final l_2 d;

    public g_2(final a_2[] components, final com.fyber.inneractive.sdk.player.exoplayer2.trackselection.d_2 trackSelector, final c_2 control) {
        // At least one component is required, and an empty array fails at once.
        if (components.length <= 0) {
            throw new IllegalStateException();
        }
        this.a = trackSelector;
        this.i = false;
        this.j = 1;
        this.e = new CopyOnWriteArraySet<>();
        this.b = new com.fyber.inneractive.sdk.player.exoplayer2.trackselection.h_2(new com.fyber.inneractive.sdk.player.exoplayer2.trackselection.b_2[components.length]);
        this.m = x_2.a;
        this.f = new w_2();
        this.g = new v_2();
        this.o = this.b;
        this.p = s_2.d;
        // Callbacks from d arrive through c, so they run on the thread that created the player, or
        // on the main thread if that thread has no looper.
        final Looper myLooper = Looper.myLooper();
        Looper looper;
        if (myLooper == null) {
            looper = Looper.getMainLooper();
        }
        else {
            looper = myLooper;
        }
        this.c = new f_2(this, looper);
        final i_2 info = this.q = new i_2(0, 0L);
        this.d = new l_2(components, trackSelector, control, this.i, this.c, info, this);
    }

    public final void a(final boolean enabled) {
        // Only a real change posts message 1, with arg 1 for true and 0 for false, and notifies
        // listeners with the current state j.
        if (this.i != enabled) {
            this.i = enabled;
            this.d.f.obtainMessage(1, enabled ? 1 : 0, 0).sendToTarget();
            final Iterator iterator = this.e.iterator();
            while (iterator.hasNext()) {
                ((B) iterator.next()).a(this.j, enabled);
            }
        }
    }

    public final void a(final int index, final long position) {
        // An empty timeline accepts any non-negative index. Otherwise the index must be below the
        // count from m.b().
        if (index < 0 || (!this.m.c() && index >= this.m.b())) {
            throw new q_2();
        }
        // k rises with each seek, and while it is positive a() returns r instead of reading the
        // timeline.
        ++this.k;
        this.r = index;
        final boolean empty = this.m.c();
        // -9223372036854775807L marks an unset time
        final long unset = -9223372036854775807L;
        if (!empty) {
            this.m.a(index, this.f, 0L);
            long startPosition;
            if (position == -9223372036854775807L) {
                startPosition = this.f.e;
            }
            else {
                startPosition = position;
            }
            final w_2 window = this.f;
            int periodIndex = window.c;
            final long offset = window.g;
            // The position in milliseconds becomes microseconds plus the window offset, so 5000 ms
            // with offset 0 gives 5,000,000. The loop then subtracts period durations: with
            // 3,000,000-long periods it moves to the next period and leaves 2,000,000.
            long periodPosition = (startPosition == -9223372036854775807L ? -9223372036854775807L : startPosition * 1000L) + offset;
            for (long duration = this.m.a(periodIndex, this.g, false).d; duration != -9223372036854775807L && periodPosition >= duration && periodIndex < this.f.d; ++periodIndex, duration = this.m.a(periodIndex, this.g, false).d) {
                periodPosition -= duration;
            }
        }
        // An unset position resets s to 0, posts seek message 3 with an unset time and returns
        // without visiting listeners.
        if (position == -9223372036854775807L) {
            this.s = 0L;
            final l_2 internal = this.d;
            internal.f.obtainMessage(3, new j_2(this.m, index, -9223372036854775807L)).sendToTarget();
            return;
        }
        this.s = position;
        final l_2 internal = this.d;
        final x_2 timeline = this.m;
        // Message 3 carries the position in microseconds, so 1500 ms becomes 1,500,000.
        final long seekPosition = position != -9223372036854775807L ? position * 1000L : unset;
        internal.f.obtainMessage(3, new j_2(timeline, index, seekPosition)).sendToTarget();
        final Iterator iterator = this.e.iterator();
        while (iterator.hasNext()) {
            iterator.next().getClass();
        }
    }

    public final void a(final e... messages) {
        final l_2 internal = this.d;
        // Messages are dropped once d's q flag is set.
        if (!internal.q) {
            internal.f.obtainMessage(11, messages).sendToTarget();
        }
    }

    public final int a() {
        if (this.m.c() || this.k > 0) {
            return this.r;
        }
        // With no seek counted, the index comes from field c of the period at q.a.
        return this.m.a(this.q.a, this.g, false).c;
    }
}
