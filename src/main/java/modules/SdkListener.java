package modules;

/**
 * Listens to the SDK as a whole; SdkConfig carries one, registered with runtime.ListenerRegistry.
 */
public interface SdkListener {
}
