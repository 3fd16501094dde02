package loaders;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.BannerListener;
import com.unity3d.scar.adapter.common.ErrorHandler;
import com.unity3d.scar.adapter.common.ScarAdMediator;

import adconfig.AdConfig;
import admodel.AdLoadListener;
import admodel.AdPlacement;

/**
 * Stand-in for the SCAR banner ad loader (ad service internals, not available here): loading
 * puts a plain view of the banner's size into the layout.
 */
public class BannerAdLoader {
    private final Context context;
    private final RelativeLayout layout;
    private final int width;
    private final int height;

    public BannerAdLoader(Context context, RelativeLayout layout, AdConfig adConfig,
            AdPlacement placement, int width, int height,
            ErrorHandler<ScarAdMediator> errorHandler, BannerListener listener) {
        this.context = context;
        this.layout = layout;
        this.width = width;
        this.height = height;
    }

    public void load(AdLoadListener listener) {
        layout.addView(new View(context), new RelativeLayout.LayoutParams(width, height));
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
