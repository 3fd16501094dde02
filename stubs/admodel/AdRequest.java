package admodel;

/**
 * Stand-in for the SCAR ad request model (ad service internals, not available here).
 */
public class AdRequest {
}
