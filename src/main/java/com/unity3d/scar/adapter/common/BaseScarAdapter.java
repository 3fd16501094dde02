package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import admodel.AdRequest;
import admodel.ScarAd;
import adloader.AdAdapterConfig;
import adloader.AdLoadListener;

/**
 * Base implementation of {@link ScarAdapter} holding the shared ad loading and showing logic.
 */
public abstract class BaseScarAdapter implements ScarAdapter {

    /**
     * Delegate for loading ads and setting consent.
     */
    protected AdAdapterConfig config;

    /**
     * Error handler provided by the module that receives the adapter.
     */
    protected ErrorHandler<ScarAdMediator> listener;

    /**
     * Map of each placement to its ad: placementId -> ad.
     */
    protected Map<String, ScarAd> ads = new ConcurrentHashMap<>();

    /**
     * Current ad being shown.
     */
    protected ScarAd currentAd;

    /**
     * Constructor.
     * @param listener Error handler provided by the module that receives the adapter.
     */
    public BaseScarAdapter(ErrorHandler<ScarAdMediator> listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(Context context, String adUnitId, AdRequest request,
                               AdLoadListener loadListener) {
        // Loading is delegated to config, which must be assigned before the first call because the
        // constructor does not set it.
        config.loadAd(context, adUnitId, request, loadListener);
    }

    @Override
    public void setConsent(Context context, boolean consent, AdLoadListener listener) {
        config.setConsent(context, consent, listener);
    }

    @Override
    public void showAd(final Activity activity, final String adUnitId, final String placementId) {
        // A placement with no stored ad is reported through the error handler instead of throwing,
        // and currentAd is left unchanged.
        ScarAd ad = ads.get(placementId);
        if (ad == null) {
            listener.handleError(AdErrors.create(placementId, adUnitId,
                    String.format("Could not find ad for placement '%s'.", placementId)));
        } else {
            currentAd = ad;
            // Shows this placement's ad on the main thread, even when another is shown before the
            // runnable runs.
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    ad.show(activity);
                }
            });
        }
    }
}
