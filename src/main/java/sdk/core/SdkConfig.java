/*
 * Holds the settings that SdkManager.init reads: the application, tracker, debug flag, three
 * runtime thread names, an optional listener and the modules to start. ConfigBuilder collects
 * them, seeding the module list with DefaultModule when that class can be loaded, and build passes
 * the current values into a new SdkConfig. Getters other than getListener are package-private, so
 * only code in sdk.core reads them.
 */
package sdk.core;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import extension.DefaultModule;
import modules.Module;
import modules.SdkListener;

public final class SdkConfig {

  @NonNull private final Application application;
  @NonNull private final Tracker tracker;
  private final boolean debug;
  @NonNull private final String serialThreadName;
  @NonNull private final String concurrentThreadName;
  @NonNull private final String dbThreadName;
  @Nullable private final SdkListener listener;
  @NonNull private final List<Module> plugins;

  public SdkConfig(
      @NonNull Application application,
      @NonNull Tracker tracker,
      boolean debug,
      @NonNull String serialThreadName,
      @NonNull String concurrentThreadName,
      @NonNull String dbThreadName,
      @Nullable SdkListener listener,
      @NonNull List<Module> plugins) {
    this.application = application;
    this.tracker = tracker;
    this.debug = debug;
    this.serialThreadName = serialThreadName;
    this.concurrentThreadName = concurrentThreadName;
    this.dbThreadName = dbThreadName;
    this.listener = listener;
    // The list is stored as given, not copied; a list from ConfigBuilder stays the builder's own
    // list, so addPlugin after build also changes this config.
    this.plugins = plugins;
  }

  public static final class ConfigBuilder {
    @NonNull private final Application application;
    @NonNull private final Tracker tracker;
    private boolean debug;
    /**
     * Starts with DefaultModule when its class is available, so plugins added later follow it and
     * are started after it in init, which walks the list in order.
     */
    @NonNull private List<Module> plugins;
    /**
     * Thread names left unset reach SdkRuntime as this empty string.
     */
    @NonNull private String serialThreadName = "";
    @NonNull private String concurrentThreadName = "";
    @NonNull private String dbThreadName = "";
    @Nullable private SdkListener listener;

    public ConfigBuilder(@NonNull Application application, @NonNull Tracker tracker) {
      this.application = application;
      this.tracker = tracker;
      this.debug = false;
      this.plugins = new ArrayList<>();
      // A build without DefaultModule's classes throws NoClassDefFoundError here; catching it
      // leaves the list empty rather than failing construction.
      try {
        this.addPlugin(new DefaultModule());
      } catch (NoClassDefFoundError error) {
        // The default module is optional and may be absent from the build.
      }
    }

    public ConfigBuilder addPlugin(@NonNull Module plugin) {
      plugins.add(plugin);
      return this;
    }

    public SdkConfig build() {
      return new SdkConfig(
          application, tracker, debug, serialThreadName, concurrentThreadName, dbThreadName,
          listener, plugins);
    }

    public ConfigBuilder setConcurrentThreadName(@NonNull String concurrentThreadName) {
      this.concurrentThreadName = concurrentThreadName;
      return this;
    }

    public ConfigBuilder setDbThreadName(@NonNull String dbThreadName) {
      this.dbThreadName = dbThreadName;
      return this;
    }

    public ConfigBuilder setSerialThreadName(@NonNull String serialThreadName) {
      this.serialThreadName = serialThreadName;
      return this;
    }

    /**
     * Debug can only be switched on; it defaults to false and no builder method turns it back off.
     */
    public ConfigBuilder enableDebug() {
      this.debug = true;
      return this;
    }
  }

  @Nullable
  public SdkListener getListener() {
    return listener;
  }

  @NonNull
  Application getApplication() {
    return application;
  }

  @NonNull
  String getConcurrentThreadName() {
    return concurrentThreadName;
  }

  @NonNull
  String getDbThreadName() {
    return dbThreadName;
  }

  @NonNull
  List<Module> getPlugins() {
    return plugins;
  }

  @NonNull
  String getSerialThreadName() {
    return serialThreadName;
  }

  @NonNull
  Tracker getTracker() {
    return tracker;
  }

  boolean isDebug() {
    return debug;
  }
}
