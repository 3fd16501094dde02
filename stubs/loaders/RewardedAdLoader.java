package loaders;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.scar.adapter.common.ErrorHandler;
import com.unity3d.scar.adapter.common.RewardedListener;
import com.unity3d.scar.adapter.common.ScarAdMediator;

import adconfig.AdConfig;
import admodel.AdLoadListener;
import admodel.AdPlacement;
import admodel.ScarAd;

/**
 * Stand-in for the SCAR rewarded ad loader (ad service internals, not available here):
 * reports loaded at once and, when shown, logs a line naming its placement.
 */
public class RewardedAdLoader implements ScarAd {
    private final AdConfig adConfig;
    private final AdPlacement placement;

    public RewardedAdLoader(Context context, AdConfig adConfig, AdPlacement placement,
            ErrorHandler<ScarAdMediator> errorHandler, RewardedListener listener) {
        this.adConfig = adConfig;
        this.placement = placement;
    }

    public void load(AdLoadListener listener) {
        listener.onAdLoaded();
    }

    @Override
    public void show(Activity activity) {
        Log.i("ScarAd", "rewarded shown for placement '" + placement.getPlacementId() + "' (key "
                + adConfig.getKey() + ") on " + activity.getLocalClassName());
    }
}
