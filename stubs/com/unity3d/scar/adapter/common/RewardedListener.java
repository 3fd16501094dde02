package com.unity3d.scar.adapter.common;

/**
 * Stand-in for the SCAR adapter's rewarded ad listener (ad service internals, not available here);
 * the adapters only hand it on.
 */
public interface RewardedListener {
}
