/*
 * Process-wide entry point that stays inert until init succeeds. init applies thread names,
 * registers the listener and starts each configured module on the calling thread, then builds a
 * DefaultSdkCore on SdkRuntime; only a successful initialize sets initialized and binds the
 * tracker. Until then each SdkApi method, createAccountSdk and getStorage returns null or does
 * nothing, and startScheduler returns early, so callers should wait for onSuccess.
 */
package sdk.core;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import config.RemoteConfig;
import constants.TriggerType;
import core.SdkCore;
import engine.DefaultSdkCore;
import event.TrackEventService;
import impl.ConfigurableSdkImpl;
import impl.SdkApiImpl;
import impl.StorageImpl;
import impl.TrackListenerAdapter;
import modules.Module;
import modules.ModuleProvider;
import runtime.ListenerRegistry;
import runtime.SdkRuntime;
import scheduler.ReportScheduler;
import storage.StorageService;

public final class SdkManager implements SdkApi {

  private SdkCore core;
  /**
   * Written only in the runtime task after core.initialize returns true; it is checked before any
   * method touches core.
   */
  private volatile  boolean initialized = false;
  /**
   * Set by the first accepted init and cleared only when initialization fails, so calls made while
   * one is pending are rejected.
   */
  private final AtomicBoolean initQueued = new AtomicBoolean();
  private volatile  boolean schedulerStarted = false;

  public interface InitCallback {

    void onSuccess();

    void onFail();
  }

  /**
   * Holder idiom: INSTANCE is created when getInstance first touches Holder, under the JVM's class
   * initialization lock.
   */
  private static class Holder{
    private static final SdkManager INSTANCE = new SdkManager();
  }

  /**
   * Without a TrackEventService in the registry, the tracker keeps no listener and its events are
   * dropped when their tasks run.
   */
  private void bindTracker(Tracker tracker) {
    TrackEventService trackEvent =  core.getRegistry().getComponent(TrackEventService.class);
    if(trackEvent != null){
      tracker.setEventListener(new TrackListenerAdapter(trackEvent));
    }
  }

  @Nullable
  private SdkApi delegate() {
    if (!initialized) {
      return null;
    }
    return new SdkApiImpl(core.getContext());
  }

  public static SdkManager getInstance() {
    return Holder.INSTANCE;
  }

  private SdkManager() {
  }

  @Override
  public void start() {
    SdkApi api = delegate();
    if (api != null) {
      api.start();
    }
  }

  @Override
  @Nullable
  public Plugin getPlugin(@NonNull String topicId) {
    SdkApi api = delegate();
    if (api != null) {
      return api.getPlugin(topicId);
    }
    return null;
  }

  @Override
  @Nullable
  public Preferences getPreferences() {
    SdkApi api = delegate();
    if (api != null) {
      return api.getPreferences();
    }
    return null;
  }

  @Override
  public void setRequiredTopics(@NonNull List<String> topicIds) {
    SdkApi api = delegate();
    if (api != null) {
      api.setRequiredTopics(topicIds);
    }
  }

  @Override
  @Nullable
  public MetricListener getMetricListener() {
    SdkApi api = delegate();
    if (api != null) {
      return api.getMetricListener();
    }
    return null;
  }

  /**
   * Schedules at most once after successful init; if RemoteConfig is absent it returns without
   * setting schedulerStarted, so a later call can try again.
   */
  public void startScheduler() {
    if(!initialized){
      return;
    }
    if(schedulerStarted){
      return;
    }
    RemoteConfig remoteConfig =  core.getRegistry().getComponent(RemoteConfig.class);
    if(remoteConfig == null){
      return;
    }
    // Converts seconds to milliseconds: 60 becomes 60000, passed with a fixed 20000 ms value to
    // SdkRuntime.schedule.
    int intervalMs = remoteConfig.getIntervalSeconds() * 1000;
    SdkRuntime.schedule(new Runnable() {
      @Override
      public void run() {
        // The module provider and ReportScheduler are looked up on each tick, so a missing one
        // only skips that tick.
        ModuleProvider moduleProvider = core.getModuleProvider();
        if(moduleProvider != null){
          ReportScheduler scheduler = moduleProvider.getModule(ReportScheduler.class);
          if(scheduler != null){
            scheduler.trigger(TriggerType.TIMER);
          }
        }
      }
    },20 * 1000L,intervalMs);
    schedulerStarted = true;
  }


  @Nullable
  public ConfigurableSdk createAccountSdk(@NonNull String accountId) {

    if (!initialized) {
      return null;
    }

    // Each call makes a new wrapper over the shared core for the given account.
    return new ConfigurableSdkImpl(core, accountId);
  }

  @Nullable
  public Storage getStorage() {
    if (!initialized) {
      return null;
    }

    StorageService service = core.getRegistry().getComponent(StorageService.class);

    return (service != null) ? new StorageImpl(service, core) : null;
  }

  /**
   * A call after successful initialization, or while an earlier call's init is still queued, leaves
   * the existing core in place and reports onFail on the runtime thread.
   */
  public void init(@NonNull SdkConfig config, @Nullable InitCallback callback) {
    if (initialized || !initQueued.compareAndSet(false, true)) {
      if (callback != null) {
        SdkRuntime.execute(new Runnable() {
          @Override
          public void run() {
            callback.onFail();
          }
        });
      }
      return;
    }
    // These steps run on the caller's thread before the core exists; after a failed init a retry
    // repeats them, starting each module again.
    Application app = config.getApplication();
    SdkRuntime.setSerialThreadName(config.getSerialThreadName());
    SdkRuntime.setDbThreadName(config.getDbThreadName());
    SdkRuntime.setConcurrentThreadName(config.getConcurrentThreadName());
    if (config.getListener() != null) {
      ListenerRegistry.register(config.getListener());
    }
    for (Module plugin : config.getPlugins()) {
      plugin.start(app);
    }
    SdkRuntime.execute(new Runnable() {
      @Override
      public void run() {
        core = new DefaultSdkCore();
        if (core.initialize(app, config.isDebug())) {
          initialized = true;
          bindTracker(config.getTracker());
          if (callback != null) {
            callback.onSuccess();
          }
        } else {
          // A failed init lets a later call try again.
          initQueued.set(false);
          if (callback != null) {
            callback.onFail();
          }
        }
      }
    });
  }
}
