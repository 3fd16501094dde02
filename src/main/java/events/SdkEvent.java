/*
 * Names the events the SDK can signal; one constant is defined.
 */
package events;

public enum SdkEvent {
    PARAMETERS_CHANGED
}
