package adloader;

import android.content.Context;

import admodel.AdRequest;

/**
 * Stand-in for the SCAR collector type an adapter delegates to (ad service internals, not
 * available here).
 */
public interface AdAdapterConfig {
    void loadAd(Context context, String adUnitId, AdRequest request, AdLoadListener listener);

    void setConsent(Context context, boolean consent, AdLoadListener listener);
}
