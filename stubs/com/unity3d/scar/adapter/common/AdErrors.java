package com.unity3d.scar.adapter.common;

/**
 * Stand-in for the SCAR adapter's error factory (ad service internals, not available here).
 */
public final class AdErrors {
    private AdErrors() {
    }

    public static ScarAdMediator create(String placementId, String adUnitId, String message) {
        return new ScarAdMediator(message);
    }
}
