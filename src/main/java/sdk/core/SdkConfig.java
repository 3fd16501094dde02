package sdk.core;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import extension.DefaultModule;
import modules.Module;
import modules.SdkListener;

/**
 * build() passes the builder's own plugin list, and nothing copies it, so plugins added after
 * build() also show up in configs already built.
 */
public final class SdkConfig {

  @NonNull private final Application application;
  @NonNull private final Tracker tracker;
  private final boolean enabled;
  @NonNull private final String appId;
  @NonNull private final String channelName;
  @NonNull private final String region;
  @Nullable private final SdkListener listener;
  @NonNull private final List<Module> plugins;

  public SdkConfig(
      @NonNull Application application,
      @NonNull Tracker tracker,
      boolean enabled,
      @NonNull String appId,
      @NonNull String channelName,
      @NonNull String region,
      @Nullable SdkListener listener,
      @NonNull List<Module> plugins) {
    this.application = application;
    this.tracker = tracker;
    this.enabled = enabled;
    this.appId = appId;
    this.channelName = channelName;
    this.region = region;
    this.listener = listener;
    this.plugins = plugins;
  }

  public static final class ConfigBuilder {
    @NonNull private final Application application;
    @NonNull private final Tracker tracker;
    private boolean enabled;
    @NonNull private List<Module> plugins;
    /**
     * Strings default to empty rather than null, so the getters never return null when a setter is
     * skipped.
     */
    @NonNull private String appId = "";
    @NonNull private String channelName = "";
    @NonNull private String region = "";
    @Nullable private SdkListener listener;

    public ConfigBuilder(@NonNull Application application, @NonNull Tracker tracker) {
      this.application = application;
      this.tracker = tracker;
      // Debug stays off unless enableDebug() is called; the builder offers no way to switch it
      // back off.
      this.enabled = false;
      this.plugins = new ArrayList<>();
      // DefaultModule goes in ahead of any addPlugin call, so init initializes it first; if its
      // class is absent the list simply starts empty.
      try {
        this.addPlugin(new DefaultModule());
      } catch (NoClassDefFoundError error) {
        // The default module is optional and may be absent from the build.
        error.getMessage();
      }
    }

    /**
     * Duplicates are not filtered, so a module added twice is initialized twice during init.
     */
    public ConfigBuilder addPlugin(@NonNull Module plugin) {
      plugins.add(plugin);
      return this;
    }

    public SdkConfig build() {
      return new SdkConfig(
          application, tracker, enabled, appId, channelName, region, listener, plugins);
    }

    public ConfigBuilder setChannelName(@NonNull String channelName) {
      this.channelName = channelName;
      return this;
    }

    public ConfigBuilder setRegion(@NonNull String region) {
      this.region = region;
      return this;
    }

    public ConfigBuilder setAppId(@NonNull String appId) {
      this.appId = appId;
      return this;
    }

    /**
     * The three thread names travel in the builder's string settings to SdkRuntime: the serial
     * thread's in appId, the concurrent thread's in channelName and the database thread's in
     * region.
     */
    public ConfigBuilder setSerialThreadName(@NonNull String name) {
      return setAppId(name);
    }

    public ConfigBuilder setConcurrentThreadName(@NonNull String name) {
      return setChannelName(name);
    }

    public ConfigBuilder setDbThreadName(@NonNull String name) {
      return setRegion(name);
    }

    public ConfigBuilder enableDebug() {
      this.enabled = true;
      return this;
    }
  }

  @Nullable
  public SdkListener getListener() {
    return listener;
  }

  /**
   * These package-private getters are read by SdkManager.init.
   */
  @NonNull
  Application getApplication() {
    return application;
  }

  @NonNull
  String getChannelName() {
    return channelName;
  }

  @NonNull
  String getRegion() {
    return region;
  }

  @NonNull
  List<Module> getPlugins() {
    return plugins;
  }

  @NonNull
  String getAppId() {
    return appId;
  }

  @NonNull
  Tracker getTracker() {
    return tracker;
  }

  boolean isEnabled() {
    return enabled;
  }
}
