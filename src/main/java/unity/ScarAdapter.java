/*
 * Connects the base adapter to this app's ad loaders. The constructor builds one AdConfig from the
 * key and shares it with the SignalCollector and every loader. Each load method creates its loader
 * on the calling thread, then posts the actual load to MainThread. Interstitial and rewarded
 * loaders are put into the inherited ads map under their placement id only when their load reports
 * success. Banner loaders are never stored.
 */
package unity;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.BannerListener;
import com.unity3d.scar.adapter.common.BaseScarAdapter;
import com.unity3d.scar.adapter.common.ErrorHandler;
import com.unity3d.scar.adapter.common.InterstitialListener;
import com.unity3d.scar.adapter.common.MainThread;
import com.unity3d.scar.adapter.common.RewardedListener;
import com.unity3d.scar.adapter.common.ScarAdMediator;

import admodel.AdLoadListener;
import admodel.AdPlacement;

import adconfig.AdConfig;

import collectors.SignalCollector;

import loaders.BannerAdLoader;
import loaders.InterstitialAdLoader;
import loaders.RewardedAdLoader;

import settings.AdSettings;

/**
 * Builds one loader per request from the AdConfig made from the key, and hands each load to MainThread.post.
 */
public class ScarAdapter extends BaseScarAdapter
{
    private AdConfig adConfig;

    public ScarAdapter(ErrorHandler<ScarAdMediator> errorHandler, String key)
    {
        super(errorHandler);
        this.adConfig = new AdConfig(new AdSettings(key));
        // config is an inherited field; the SignalCollector uses the same AdConfig instance as the
        // loaders.
        this.config = new SignalCollector(this.adConfig);
    }

    @Override
    public void loadInterstitial(Context context, AdPlacement placement, InterstitialListener listener)
    {
        // The loader gets two listeners: the inherited adapter listener and the caller's
        // interstitial listener.
        InterstitialAdLoader interstitialLoader = new InterstitialAdLoader(context, this.adConfig, placement, this.listener, listener);
        MainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                interstitialLoader.load(new AdLoadListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        // Storing happens only in onAdLoaded, so a load that never succeeds adds
                        // no entry for this placement id.
                        ScarAdapter.this.ads.put(placement.getPlacementId(), interstitialLoader);
                    }
                });
            }
        });
    }

    @Override
    public void loadBanner(Context context, RelativeLayout layout, AdPlacement placement, int width, int height, BannerListener listener)
    {

        BannerAdLoader bannerLoader = new BannerAdLoader(context, layout, this.adConfig, placement, width, height, this.listener, listener);
        MainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The load listener is null here, so this adapter runs no completion callback of
                // its own for banners.
                bannerLoader.load(null);
            }
        });
    }

    @Override
    public void loadRewarded(Context context, AdPlacement placement, RewardedListener listener)
    {
        RewardedAdLoader rewardedLoader = new RewardedAdLoader(context, this.adConfig, placement, this.listener, listener);
        MainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                rewardedLoader.load(new AdLoadListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        // As in loadInterstitial, the rewarded loader is recorded under its
                        // placement id only after a successful load.
                        ScarAdapter.this.ads.put(placement.getPlacementId(), rewardedLoader);
                    }
                });
            }
        });
    }
}
