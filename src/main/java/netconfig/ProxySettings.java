package netconfig;

/**
 * Stored as a whole in the settings store; the code reads and writes it only as one value.
 */
public final class ProxySettings {
}
