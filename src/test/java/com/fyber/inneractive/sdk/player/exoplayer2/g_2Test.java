/*
 * Exercises g_2 built from renderer stubs, a d_2 and a c_2 under Robolectric. Each call on it
 * posts work that reaches its d field only after the main looper runs, so every test idles the
 * looper before checking d.
 */
package com.fyber.inneractive.sdk.player.exoplayer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fyber.inneractive.sdk.player.controller.B;
import com.fyber.inneractive.sdk.player.exoplayer2.trackselection.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class g_2Test {
    /**
     * Equals Long.MIN_VALUE + 1 and is passed through seeks unchanged.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    private static g_2 newPlayer(int renderers) {
        a_2[] components = new a_2[renderers];
        // Arrays.fill puts one shared a_2 instance into every slot; only the count matters here.
        Arrays.fill(components, new a_2());
        return new g_2(components, new d_2(), new c_2());
    }

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void constructsWithRenderersOnTheMainLooperAndRefusesNone() {
        g_2 player = newPlayer(2);
        assertSame(Looper.getMainLooper(), player.d.f.getLooper());

        // With zero renderers the constructor throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> newPlayer(0));
    }

    @Test
    public void playWhenReadyReachesInternalPlayerAndListenersOnce() {
        g_2 player = newPlayer(1);
        List<String> calls = new ArrayList<>();
        player.e.add((B) (state, playWhenReady) -> calls.add(state + ":" + playWhenReady));

        player.a(true);
        runMainLooper();
        assertTrue(player.d.playWhenReady);
        assertEquals(Arrays.asList("1:true"), calls);

        // Repeating the same value posts nothing: the main looper stays idle and the listener is
        // not called again.
        player.a(true);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(1, calls.size());
    }

    @Test
    public void seekSendsPositionInMicrosecondsAndRejectsNegativeIndex() {
        g_2 player = newPlayer(1);

        player.a(0, 1500L);
        runMainLooper();
        // 1500 ms arrives as 1,500,000 microseconds, while field s keeps the millisecond value.
        assertEquals(1_500_000L, player.d.seekPosition.c);
        assertEquals(1500L, player.s);

        // An unset time is forwarded unconverted, s falls back to 0 and a() reports the new index
        // 2.
        player.a(2, TIME_UNSET);
        runMainLooper();
        assertEquals(TIME_UNSET, player.d.seekPosition.c);
        assertEquals(2, player.d.seekPosition.b);
        assertEquals(0L, player.s);
        assertEquals(2, player.a());

        assertThrows(q_2.class, () -> player.a(-1, 0L));
    }

    @Test
    public void messagesReachInternalPlayerUntilReleased() {
        g_2 player = newPlayer(1);
        e message = new e();

        player.a(message);
        runMainLooper();
        assertEquals(Arrays.asList(message), player.d.sentMessages);

        // Once d.q is true, a later message is not recorded, so sentMessages keeps only the first
        // one.
        player.d.q = true;
        player.a(new e());
        runMainLooper();
        assertEquals(1, player.d.sentMessages.size());
    }
}
