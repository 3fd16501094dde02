package collectors;

import android.content.Context;

import adconfig.AdConfig;
import admodel.AdRequest;
import adloader.AdAdapterConfig;
import adloader.AdLoadListener;

/**
 * Stand-in for the SCAR signal collector (ad service internals, not available here): answers a
 * load with a signal made from the config's key, the ad unit id and the consent last set.
 */
public class SignalCollector implements AdAdapterConfig {
    private final AdConfig adConfig;
    private boolean consent;

    public SignalCollector(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public void loadAd(Context context, String adUnitId, AdRequest request, AdLoadListener listener) {
        listener.onSuccess(adConfig.getKey() + ";" + adUnitId + ";consent=" + consent);
    }

    @Override
    public void setConsent(Context context, boolean consent, AdLoadListener listener) {
        this.consent = consent;
        listener.onSuccess(String.valueOf(consent));
    }
}
