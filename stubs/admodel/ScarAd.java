package admodel;

import android.app.Activity;

/**
 * Stand-in for the SCAR full-screen ad type (ad service internals, not available here).
 */
public interface ScarAd {
    void show(Activity activity);
}
