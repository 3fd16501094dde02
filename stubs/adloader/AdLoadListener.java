package adloader;

/**
 * Stand-in for the SCAR signal/consent listener (ad service internals, not available here):
 * answered with the collector's result.
 */
public interface AdLoadListener {
    void onSuccess(String result);
}
