/*
 * Reports whether a plugin is ready and whether it is active.
 */
package sdk.core;

public interface PluginStatus {
  boolean isReady();
  boolean isActive();
}
