package com.unity3d.scar.adapter.common;

/**
 * Stand-in for the SCAR adapter's error value (ad service internals, not available here).
 */
public class ScarAdMediator {
    private final String message;

    ScarAdMediator(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
