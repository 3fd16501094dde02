package sdk.state;

public enum TrackingState {
    NORMAL,
    RESTRICTED,
    SILENT
}
