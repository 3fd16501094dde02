package admodel;

/**
 * Stand-in for the SCAR ad load listener (ad service internals, not available here).
 */
public interface AdLoadListener {
    void onAdLoaded();
}
