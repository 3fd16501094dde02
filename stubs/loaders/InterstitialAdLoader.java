package loaders;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.scar.adapter.common.ErrorHandler;
import com.unity3d.scar.adapter.common.InterstitialListener;
import com.unity3d.scar.adapter.common.ScarAdMediator;

import adconfig.AdConfig;
import admodel.AdLoadListener;
import admodel.AdPlacement;
import admodel.ScarAd;

/**
 * Stand-in for the SCAR interstitial ad loader (ad service internals, not available here):
 * reports loaded at once and, when shown, logs a line naming its placement.
 */
public class InterstitialAdLoader implements ScarAd {
    private final AdConfig adConfig;
    private final AdPlacement placement;

    public InterstitialAdLoader(Context context, AdConfig adConfig, AdPlacement placement,
            ErrorHandler<ScarAdMediator> errorHandler, InterstitialListener listener) {
        this.adConfig = adConfig;
        this.placement = placement;
    }

    public void load(AdLoadListener listener) {
        listener.onAdLoaded();
    }

    @Override
    public void show(Activity activity) {
        Log.i("ScarAd", "interstitial shown for placement '" + placement.getPlacementId() + "' (key "
                + adConfig.getKey() + ") on " + activity.getLocalClassName());
    }
}
