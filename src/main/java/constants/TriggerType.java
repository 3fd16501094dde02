package constants;

/**
 * What makes the report scheduler run.
 */
public enum TriggerType {
    TIMER
}
