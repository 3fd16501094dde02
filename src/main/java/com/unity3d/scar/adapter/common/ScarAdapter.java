package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import admodel.AdPlacement;
import admodel.AdRequest;
import adloader.AdLoadListener;

/**
 * Operations offered by an ad adapter.
 */
public interface ScarAdapter {

    /**
     * Loads an ad.
     * @param context The current context.
     * @param adUnitId The ad unit id.
     * @param request The ad request.
     * @param loadListener Listener for ad loading callbacks.
     */
    void loadAd(Context context, String adUnitId, AdRequest request,
                        AdLoadListener loadListener);

    /**
     * Sets the consent for this adapter.
     * @param context The current context.
     * @param consent The consent.
     * @param listener Listener for set consent callbacks.
     */
    void setConsent(Context context, boolean consent, AdLoadListener listener);

    /**
     * Loads an interstitial ad.
     * @param context The current context.
     * @param adPlacement Ad placement info.
     * @param listener Listener for interstitial ad callbacks.
     */
    void loadInterstitial(Context context, AdPlacement adPlacement,
                          InterstitialListener listener);

    /**
     * Shows an ad.
     * @param activity The current activity.
     * @param adUnitId The ad unit id.
     * @param placementId The placement id.
     */
    void showAd(Activity activity, String adUnitId, String placementId);

    /**
     * Loads a banner ad.
     * @param context The current context.
     * @param layout The current layout.
     * @param adPlacement Ad placement info.
     * @param width The banner width.
     * @param height The banner height
     * @param listener Listener for banner ad callbacks.
     */
    void loadBanner(Context context, RelativeLayout layout,
                    AdPlacement adPlacement, int width, int height,
                    BannerListener listener);

    /**
     * Loads a rewarded ad.
     * @param context The current context.
     * @param adPlacement Ad placement info.
     * @param listener Listener for rewarded ad callbacks.
     */
    void loadRewarded(Context context, AdPlacement adPlacement, RewardedListener listener);
}
