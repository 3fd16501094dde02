/*
 * Shared tests for every adapter: a subclass supplies the adapter through newAdapter, and setUp
 * wires its error handler into the errors list, builds an Activity and clears the log. Loads and
 * shows are posted to the main looper, so tests idle it before checking. Shown ads are observed as
 * log lines under the tag "ScarAd", and failures as entries in errors.
 */
package com.unity3d.scar.adapter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import admodel.AdPlacement;
import admodel.AdRequest;

/** The adapter jobs, run by one subclass per concrete adapter. */
public abstract class ScarAdapterJobs {
    protected final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects each ScarAdMediator the adapter reports through the handler passed in setUp.
     */
    protected final List<ScarAdMediator> errors = new ArrayList<>();
    protected ScarAdapter adapter;
    protected Activity activity;

    protected abstract ScarAdapter newAdapter(ErrorHandler<ScarAdMediator> errorHandler);

    @Before
    public void setUp() {
        adapter = newAdapter(errors::add);
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // Clearing the log keeps lines from earlier tests out of shownLines.
        ShadowLog.clear();
    }

    protected static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> shownLines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ScarAd")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void loadedInterstitialAndRewardedAreShownByPlacementOnTheMainThread() {
        adapter.loadInterstitial(context, new AdPlacement("inter"), new InterstitialListener() { });
        adapter.loadRewarded(context, new AdPlacement("reward"), new RewardedListener() { });
        runMainLooper();

        adapter.showAd(activity, "unit", "inter");
        // showAd only posts its work; nothing is logged until the main looper runs.
        assertTrue(shownLines().isEmpty());
        runMainLooper();
        adapter.showAd(activity, "unit", "reward");
        runMainLooper();

        List<String> shown = shownLines();
        // One line per shown ad, in the order showAd was called, each naming its placement.
        assertEquals(2, shown.size());
        assertTrue(shown.get(0), shown.get(0).startsWith("interstitial shown for placement 'inter'"));
        assertTrue(shown.get(1), shown.get(1).startsWith("rewarded shown for placement 'reward'"));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void bannerLoadsIntoTheLayout() {
        RelativeLayout layout = new RelativeLayout(context);
        adapter.loadBanner(context, layout, new AdPlacement("banner"), 320, 50, new BannerListener() { });
        runMainLooper();

        // The banner is added as the layout's only child with the requested 320 by 50 size.
        assertEquals(1, layout.getChildCount());
        assertEquals(320, layout.getChildAt(0).getLayoutParams().width);
        assertEquals(50, layout.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void showingAPlacementWithNothingLoadedReportsAnError() {
        adapter.showAd(activity, "unit", "missing");
        runMainLooper();

        assertEquals(1, errors.size());
        // Showing a placement that was never loaded adds one error with this message and shows
        // nothing.
        assertEquals("Could not find ad for placement 'missing'.", errors.get(0).getMessage());
        assertTrue(shownLines().isEmpty());
    }

    @Test
    public void loadAdAndSetConsentReachTheCollector() {
        List<String> answers = new ArrayList<>();
        adapter.setConsent(context, true, answers::add);
        adapter.loadAd(context, "unit", new AdRequest(), answers::add);

        // Neither call needs the looper: both answers arrive before the calls return, consent
        // first, and the load answer carries consent=true from the earlier setConsent.
        assertEquals(2, answers.size());
        assertEquals("true", answers.get(0));
        assertTrue(answers.get(1), answers.get(1).contains("unit;consent=true"));
    }
}
