package com.unity3d.scar.adapter.common;

/**
 * Stand-in for the SCAR adapter's error handler type (ad service internals, not available here);
 * the module that receives an adapter hands one in.
 */
public interface ErrorHandler<T> {
    void handleError(T error);
}
