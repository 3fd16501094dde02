package com.unity3d.scar.adapter.common;

/**
 * Stand-in for the SCAR adapter's error value (ad service internals, not available here).
 */
public class ScarAdMediator {
    private final String placementId;
    private final String adUnitId;
    private final String message;

    ScarAdMediator(String placementId, String adUnitId, String message) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "[" + placementId + "/" + adUnitId + "] " + message;
    }
}
