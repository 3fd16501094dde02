/*
 * Runs the ScarAdapterJobs base against this package's ScarAdapter under Robolectric. It adds one
 * check: after a load for placement inter and a show, the single recorded line carries the query
 * info for inter.
 */
package ads.scar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.scar.adapter.common.ErrorHandler;
import com.unity3d.scar.adapter.common.InterstitialListener;
import com.unity3d.scar.adapter.common.ScarAdMediator;
import com.unity3d.scar.adapter.common.ScarAdapterJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import admodel.AdPlacement;
import admodel.AdRequest;

@RunWith(RobolectricTestRunner.class)
public class ScarAdapterTest extends ScarAdapterJobs {
    /**
     * Supplies the ScarAdapter, wired to the given error handler, as the adapter under test.
     */
    @Override
    protected com.unity3d.scar.adapter.common.ScarAdapter newAdapter(ErrorHandler<ScarAdMediator> errorHandler) {
        return new ScarAdapter(errorHandler);
    }

    @Test
    public void queryInfoCollectedForAPlacementReachesItsAd() {
        adapter.loadAd(context, "inter", new AdRequest(), result -> { });
        adapter.loadInterstitial(context, new AdPlacement("inter"), new InterstitialListener() { });
        // Drains the main looper between steps so any work the loads posted has run before the
        // show is asked for.
        runMainLooper();
        adapter.showAd(activity, "unit", "inter");
        runMainLooper();

        List<String> shown = shownLines();
        assertEquals(1, shown.size());
        // The line itself is the failure message, so a mismatch prints what was recorded.
        assertTrue(shown.get(0), shown.get(0).contains("(query inter;consent=false)"));
    }
}
