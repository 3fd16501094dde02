/*
 * Loads interstitial, rewarded and banner ads for a placement. Each load method builds the ad view
 * from the query info stored under the placement id, then posts the ad's loadAd call to the main
 * thread. Loaded interstitial and rewarded ads are added to the inherited ads collection under
 * their placement id; banners are not. The query info store is shared with the QueryInfoCollector
 * created in the constructor.
 */
package ads.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.BannerListener;
import com.unity3d.scar.adapter.common.BaseScarAdapter;
import com.unity3d.scar.adapter.common.ErrorHandler;
import com.unity3d.scar.adapter.common.InterstitialListener;
import com.unity3d.scar.adapter.common.MainThread;
import com.unity3d.scar.adapter.common.RewardedListener;
import com.unity3d.scar.adapter.common.ScarAdMediator;

import admodel.AdLoadListener;
import admodel.AdPlacement;

import adview.AdViewBanner;
import adview.AdViewInterstitial;
import adview.AdViewRewarded;

import querycollector.QueryInfoCollector;

import querystore.QueryInfoStore;

public class ScarAdapter extends BaseScarAdapter {
    /**
     * Shared with the collector assigned to config, so the query info it holds is what the load
     * methods look up by placement id.
     */
    private QueryInfoStore<QueryInfo> queryInfoProvider = new QueryInfoStore<>();

    public ScarAdapter(ErrorHandler<ScarAdMediator> errorHandler) {
        super(errorHandler);
        config = new QueryInfoCollector(queryInfoProvider);
    }

    @Override
    public void loadInterstitial(final Context context, final AdPlacement placement, final InterstitialListener listener) {

        final AdViewInterstitial ad;
        // The ad is built on the calling thread and only loadAd runs on the main thread;
        // this.listener is the adapter's inherited listener, listener is the caller's.
        ad = new AdViewInterstitial(context, queryInfoProvider.getQueryInfo(placement.getPlacementId()), placement, this.listener, listener);

        final String placementId = placement.getPlacementId();

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                ad.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Recorded only from onAdLoaded, so a placement whose load never reports
                        // success gets no entry.
                        ScarAdapter.this.ads.put(placementId, ad);
                    }
                });
            }
        });

    }

    @Override
    public void loadRewarded(final Context context, final AdPlacement placement, final RewardedListener listener) {

        final AdViewRewarded ad;
        ad = new AdViewRewarded(context, queryInfoProvider.getQueryInfo(placement.getPlacementId()), placement, this.listener, listener);

        final String placementId = placement.getPlacementId();

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                ad.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        ScarAdapter.this.ads.put(placementId, ad);
                    }
                });
            }
        });
    }

    @Override
    public void loadBanner(final Context context, final RelativeLayout layout, final AdPlacement placement, int width, int height, final BannerListener listener) {

        final AdViewBanner ad = new AdViewBanner(context, queryInfoProvider.getQueryInfo(placement.getPlacementId()), layout, placement, width, height, this.listener, listener);

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // No load listener is passed, so a loaded banner is not recorded in ads.
                ad.loadAd(null);
            }
        });

    }
}
