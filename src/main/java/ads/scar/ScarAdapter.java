package ads.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;
import com.unity3d.scar.adapter.common.m_2;

import admodel.AdLoadListener;
import admodel.AdPlacement;

import adview.AdViewBanner;
import adview.AdViewInterstitial;
import adview.AdViewRewarded;

import querycollector.QueryInfoCollector;

import querystore.QueryInfoStore;

/**
 * Loads interstitial, rewarded and banner ads, each built with the query info stored for its
 * placement id.
 */
public class ScarAdapter extends k_2 {
    private QueryInfoStore<QueryInfo> queryInfoProvider = new QueryInfoStore<>();

    public ScarAdapter(d_2<m_2> errorHandler) {
        super(errorHandler);
        // The collector gets the same store that the load methods below read by placement id.
        a = new QueryInfoCollector(queryInfoProvider);
    }

    @Override
    public void c(final Context context, final AdPlacement placement, final i_2 listener) {

        final AdViewInterstitial ad;
        // Query info is looked up once, here; anything stored for this placement after this call
        // does not reach this ad.
        ad = new AdViewInterstitial(context, queryInfoProvider.getQueryInfo(placement.getPlacementId()), placement, d, listener);

        final String placementId = placement.getPlacementId();

        l_2.a(new Runnable() {
            @Override
            public void run() {
                ad.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Recorded only from onAdLoaded, so an ad that never loads is never put
                        // under its placement id.
                        ScarAdapter.this.b.put(placementId, ad);
                    }
                });
            }
        });

    }

    @Override
    public void f(final Context context, final AdPlacement placement, final h_2 listener) {

        final AdViewRewarded ad;
        ad = new AdViewRewarded(context, queryInfoProvider.getQueryInfo(placement.getPlacementId()), placement, d, listener);

        final String placementId = placement.getPlacementId();

        l_2.a(new Runnable() {
            @Override
            public void run() {
                ad.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        ScarAdapter.this.b.put(placementId, ad);
                    }
                });
            }
        });
    }

    @Override
    public void e(final Context context, final RelativeLayout layout, final AdPlacement placement, int width, int height, final g_2 listener) {

        final AdViewBanner ad = new AdViewBanner(context, queryInfoProvider.getQueryInfo(placement.getPlacementId()), layout, placement, width, height, d, listener);

        l_2.a(new Runnable() {
            @Override
            public void run() {
                // Banners load with a null listener, so unlike the other two formats they are not
                // recorded by placement id here.
                ad.loadAd(null);
            }
        });

    }
}
