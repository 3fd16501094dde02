package adview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.BannerListener;
import com.unity3d.scar.adapter.common.ErrorHandler;
import com.unity3d.scar.adapter.common.ScarAdMediator;

import admodel.AdLoadListener;
import admodel.AdPlacement;

/**
 * Stand-in for the SCAR banner ad view (ad service internals, not available here): loading
 * puts a plain view of the banner's size into the layout.
 */
public class AdViewBanner {
    private final Context context;
    private final RelativeLayout layout;
    private final int width;
    private final int height;

    public AdViewBanner(Context context, QueryInfo queryInfo, RelativeLayout layout,
            AdPlacement placement, int width, int height,
            ErrorHandler<ScarAdMediator> errorHandler, BannerListener listener) {
        this.context = context;
        this.layout = layout;
        this.width = width;
        this.height = height;
    }

    public void loadAd(AdLoadListener listener) {
        layout.addView(new View(context), new RelativeLayout.LayoutParams(width, height));
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
