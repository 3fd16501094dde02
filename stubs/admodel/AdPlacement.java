package admodel;

/**
 * Stand-in for the SCAR ad placement model (ad service internals, not available here).
 */
public class AdPlacement {
    private final String placementId;

    public AdPlacement(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
