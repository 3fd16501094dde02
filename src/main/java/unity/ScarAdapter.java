package unity;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;
import com.unity3d.scar.adapter.common.m_2;

import adapter.AdPlacement;
import adapter.LoadListener;

import adconfig.AdConfig;

import collectors.SignalCollector;

import loaders.BannerAdLoader;
import loaders.InterstitialAdLoader;
import loaders.RewardedAdLoader;

import settings.AdSettings;

/**
 * Builds one loader per request from the AdConfig made from the key, and hands each load to l_2.a.
 */
public class ScarAdapter extends k_2
{
    private AdConfig adConfig;

    public ScarAdapter(d_2<m_2> errorHandler, String key)
    {
        super(errorHandler);
        this.adConfig = new AdConfig(new AdSettings(key));
        // The signal collector shares the same AdConfig as the loaders.
        this.a = new SignalCollector(this.adConfig);
    }

    /**
     * The interstitial loader is recorded under its placement id only after onAdLoaded fires. A
     * load that never reports success leaves nothing recorded.
     */
    @Override
    public void c(Context context, AdPlacement placement, i_2 listener)
    {
        InterstitialAdLoader interstitialLoader = new InterstitialAdLoader(context, this.adConfig, placement, this.d, listener);
        l_2.a(new Runnable()
        {
            @Override
            public void run()
            {
                interstitialLoader.load(new LoadListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        ScarAdapter.this.b.put(placement.getPlacementId(), interstitialLoader);
                    }
                });
            }
        });
    }

    @Override
    public void e(Context context, RelativeLayout layout, AdPlacement placement, int width, int height, g_2 listener)
    {

        BannerAdLoader bannerLoader = new BannerAdLoader(context, layout, this.adConfig, placement, width, height, this.d, listener);
        l_2.a(new Runnable()
        {
            @Override
            public void run()
            {
                // Banners pass no load listener, so unlike the other two formats they are never
                // recorded under a placement id.
                bannerLoader.load(null);
            }
        });
    }

    /**
     * Same flow as interstitials: the rewarded loader is recorded only once it reports loaded.
     */
    @Override
    public void f(Context context, AdPlacement placement, h_2 listener)
    {
        RewardedAdLoader rewardedLoader = new RewardedAdLoader(context, this.adConfig, placement, this.d, listener);
        l_2.a(new Runnable()
        {
            @Override
            public void run()
            {
                rewardedLoader.load(new LoadListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        ScarAdapter.this.b.put(placement.getPlacementId(), rewardedLoader);
                    }
                });
            }
        });
    }
}
