package adview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.ErrorHandler;
import com.unity3d.scar.adapter.common.RewardedListener;
import com.unity3d.scar.adapter.common.ScarAdMediator;

import admodel.AdLoadListener;
import admodel.AdPlacement;
import admodel.ScarAd;

/**
 * Stand-in for the SCAR rewarded ad (ad service internals, not available here):
 * reports loaded at once and, when shown, logs a line naming its placement.
 */
public class AdViewRewarded implements ScarAd {
    private final QueryInfo queryInfo;
    private final AdPlacement placement;

    public AdViewRewarded(Context context, QueryInfo queryInfo, AdPlacement placement,
            ErrorHandler<ScarAdMediator> errorHandler, RewardedListener listener) {
        this.queryInfo = queryInfo;
        this.placement = placement;
    }

    public void loadAd(AdLoadListener listener) {
        listener.onAdLoaded();
    }

    @Override
    public void show(Activity activity) {
        Log.i("ScarAd", "rewarded shown for placement '" + placement.getPlacementId() + "' (query "
                + (queryInfo == null ? null : queryInfo.getQuery()) + ") on " + activity.getLocalClassName());
    }
}
