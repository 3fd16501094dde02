/*
 * Builds the SDK in one pass of start and then serves what it built. start creates each part in
 * order and returns false at the first part that fails to start; a RuntimeException anywhere also
 * yields false. The components and modules maps feed the registry and module provider, which
 * return null for a class that is not registered. Accounts are created on first use and cached by
 * id. submit sends the queued events and deletes the sent ones only after a 200 response.
 */
package engine;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briverex.alliance.core.model.shared.DefaultTopicCaseModelWrapper;
import com.briverex.alliance.core.model.shared.EventModelImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppInfo;
import app.remoteconfig.DelegatingKeys;
import app.remoteconfig.PrefsKeys;
import app.remoteconfig.PrefsStore;
import app.remoteconfig.RemoteConfigLoader;
import app.remoteconfig.RemoteConfigSync;
import config.RemoteConfig;
import core.SdkCore;
import data.ParameterValues;
import defaults.DefaultSettings;
import entity.EventRecord;
import entity.TopicCase;
import event.ResponseStatus;
import event.SubmitRequest;
import event.TrackEventService;
import event.Trigger;
import factory.TopicCaseFactory;
import group.SdkGroup;
import model.SdkConfig;
import model.Scene;
import modules.Feature;
import modules.Module;
import modules.ModuleProvider;
import modules.Tag;
import persistence.SdkPreferences;
import prefs.PreferenceKeys;
import prefs.PreferenceReader;
import remote.PrefsKeyProvider;
import remote.RemoteConfigService;
import rules.RuleSet;
import runtime.SdkRuntime;
import scheduler.ReportScheduler;
import sdk.store.KeyNames;
import sdk.util.DebugUtils;
import settings.ConfigurationSettings;
import settings.impl.SettingsProvider;
import settingskeys.SettingsKeys;
import settingskeys.SharedSettingsKeys;
import storage.LocalStore;
import storage.SettingsStore;
import storage.StorageService;
import topic.TopicConfig;

/**
 * The SDK engine. initialize loads the SDK config, starts the config modules (loader, sync,
 * property store, settings), fills the default topic cases from the config's topics and registers
 * the components and modules SdkManager reads.
 */
public final class DefaultSdkCore implements SdkCore {
    /**
     * Fallback fetch interval of one hour, used when the config has no trigger timer.
     */
    private static final int DEFAULT_INTERVAL_SECONDS = 3600;

    /**
     * Filled only at the end of start, so a lookup made before start reaches its last steps finds
     * nothing.
     */
    private final Map<Class<?>, Object> components = new HashMap<>();
    private final Map<Class<?>, Module> modules = new HashMap<>();
    /**
     * Guarded by the synchronized getContext(String). It holds one SdkContext for each account id,
     * with "" as the global one.
     */
    private final Map<String, SdkContext> accounts = new HashMap<>();
    private Context context;
    private SdkGroup group;
    private RemoteConfigSync sync;
    private PrefsStore store;
    private SdkPreferences parameters;
    private SettingsProvider settingsProvider;
    private ConfigurationSettings settings;
    private EventModelImpl events;
    private DefaultTopicCaseModelWrapper defaultCases;

    private final Registry registry = new Registry() {
        @Nullable
        @Override
        public <T> T getComponent(@NonNull Class<T> type) {
            Object component = components.get(type);
            // isInstance also rejects a null entry, so an unregistered class gives null instead of
            // a ClassCastException.
            return type.isInstance(component) ? type.cast(component) : null;
        }
    };

    private final ModuleProvider moduleProvider = new ModuleProvider() {
        @Nullable
        @Override
        public <T extends Module> T getModule(@NonNull Class<T> moduleType) {
            Module module = modules.get(moduleType);
            return moduleType.isInstance(module) ? moduleType.cast(module) : null;
        }

        @Nullable
        @Override
        public <T extends Feature> T getComponent(@NonNull Class<T> moduleType) {
            // Features are looked up in the same components map as the registry, not in the
            // modules map.
            return registry.getComponent(moduleType);
        }
    };

    public DefaultSdkCore() {
    }

    @Override
    public boolean initialize(@NonNull Application application, boolean debug) {
        // Any RuntimeException from the start sequence is turned into false, as SdkCore.initialize
        // requires.
        try {
            return start(application);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private boolean start(@NonNull Application app) {
        // Set first, so getAndroidContext returns the application even when a later step fails.
        this.context = app;
        RemoteConfigLoader loader = new RemoteConfigLoader();
        if (!loader.start(app)) {
            return false;
        }
        SdkConfig config = loader.loadConfig();
        // A config file that could not be read gives no app key.
        if (config.getAppKey() == null) {
            return false;
        }
        // The group is built from the app key and is passed along with every event submission.
        group = new SdkGroup(config.getAppKey());
        store = new PrefsStore();
        sync = new RemoteConfigSync();
        // Short-circuit: if the store fails to start, sync is never started.
        if (!store.start(app) || !sync.start(app)) {
            return false;
        }
        // Built once and shared: the same instance goes to the settings provider, to the settings
        // and to the components map.
        RemoteConfig remoteConfig = new RemoteConfig(getIntervalSeconds(config),
                RuleSet.fromProperties(config.getCustomAudienceProperties()), parseVersion(config.getJsonId()));

        // The same device preferences back both LocalStore and PreferenceReader.
        SharedPreferences device = DebugUtils.getPrefs(app);
        AppInfo appInfo = new AppInfo(app);
        // Parameters have their own private preferences file, sdk_parameters, separate from the
        // app_settings file used below.
        parameters = new SdkPreferences(app.getSharedPreferences("sdk_parameters", Context.MODE_PRIVATE), appInfo);
        Map<Class<?>, Object> dependencies = new HashMap<>();
        dependencies.put(SdkPreferences.class, parameters);
        dependencies.put(LocalStore.class, new LocalStore(device));
        dependencies.put(PreferenceReader.class, new PreferenceReader(device));
        dependencies.put(RemoteConfig.class, remoteConfig);
        dependencies.put(PreferenceKeys.class, new PreferenceKeys());
        dependencies.put(AppInfo.class, appInfo);
        settingsProvider = new SettingsProvider();
        if (!settingsProvider.startWithDependencies(app, dependencies)) {
            return false;
        }
        Map<Class<?>, Object> settingsComponents = new HashMap<>();
        settingsComponents.put(SettingsStore.class,
                new SettingsStore(app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)));
        settingsComponents.put(SettingsKeys.class, new SettingsKeys());
        settingsComponents.put(SharedSettingsKeys.class, new SharedSettingsKeys());
        settingsComponents.put(DefaultSettings.class, new DefaultSettings(remoteConfig.getVersion(), null, null, null));
        settingsComponents.put(RemoteConfig.class, remoteConfig);
        settings = new ConfigurationSettings();
        if (!settings.startWithTag(Tag.EMPTY, settingsComponents)) {
            return false;
        }

        events = new EventModelImpl();
        defaultCases = new DefaultTopicCaseModelWrapper();
        // The event queue and the default cases are attached before anything is inserted. If the
        // first attach fails, the second is not tried.
        if (!events.attach(app) || !defaultCases.attach(app)) {
            return false;
        }
        List<TopicCase> cases = new ArrayList<>();
        // Creates one case for each config topic, named after the topic. With no topics, an empty
        // list is inserted.
        for (TopicConfig topic : config.getTopics()) {
            cases.add(TopicCaseFactory.create(topic.getName(), topic, true));
        }
        defaultCases.insertAll(cases);

        components.put(RemoteConfig.class, remoteConfig);
        components.put(KeyNames.class, new DelegatingKeys());
        components.put(PrefsKeyProvider.class, new PrefsKeys());
        components.put(StorageService.class, new StorageService(store));
        components.put(TrackEventService.class, new TrackEventService(this));
        // The scheduler is registered before it starts, and its start result becomes the result of
        // the whole initialize. So all components stay registered even when the scheduler fails.
        ReportScheduler scheduler = new ReportScheduler(this);
        modules.put(ReportScheduler.class, scheduler);
        return scheduler.start(app);
    }

    private static int getIntervalSeconds(@NonNull SdkConfig config) {
        // A missing trigger config or a null timer gives DEFAULT_INTERVAL_SECONDS. For example, a
        // timer of 300 gives 300.
        Integer timer = config.getTriggerConfig() == null ? null
                : config.getTriggerConfig().getInterval().getTimer();
        return timer == null ? DEFAULT_INTERVAL_SECONDS : timer;
    }

    private static int parseVersion(@Nullable String jsonId) {
        try {
            // For example, null gives 0, "7" and " 7 " both give 7, and "v7" throws
            // NumberFormatException, which is caught below to give 0.
            return jsonId == null ? 0 : Integer.parseInt(jsonId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @NonNull
    @Override
    public Registry getRegistry() {
        return registry;
    }

    @NonNull
    @Override
    public SdkContext getContext() {
        return getContext("");
    }

    @NonNull
    @Override
    public synchronized SdkContext getContext(@NonNull String accountId) {
        // Creation happens under the lock, so two threads asking for the same account id get the
        // same SdkContext.
        SdkContext account = accounts.get(accountId);
        if (account == null) {
            account = new SdkContext(this, accountId);
            accounts.put(accountId, account);
        }
        return account;
    }

    @Nullable
    @Override
    public ModuleProvider getModuleProvider() {
        return moduleProvider;
    }

    /**
     * Submits every queued event; the events the server accepted are removed from the queue.
     */
    public void submit(@Nullable final Trigger trigger) {
        SdkRuntime.executeDb(new Runnable() {
            @Override
            public void run() {
                final List<EventRecord> queued = events.getAll();
                // With an empty queue, no request is sent.
                if (queued.isEmpty()) {
                    return;
                }
                sync.submitEvents(new SubmitRequest(trigger), queued, group, new RemoteConfigService.SubmitCallback() {
                    @Override
                    public void onResult(@Nullable ResponseStatus status) {
                        // A null status or any code other than 200 leaves the events queued, so
                        // the next submit sends them again.
                        if (status == null || status.getCode() != 200) {
                            return;
                        }
                        // Only the records read before sending are deleted, by their sequence
                        // numbers. Events queued while the request was in flight stay for the next
                        // submit.
                        final List<Integer> ids = new ArrayList<>();
                        for (EventRecord record : queued) {
                            ids.add(record.getSequence());
                        }
                        SdkRuntime.executeDb(new Runnable() {
                            @Override
                            public void run() {
                                events.deleteByIds(ids);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The custom audience properties stored so far, sent as the fetch's scenes.
     */
    @NonNull
    List<Scene> getScenes() {
        // Each stored parameter becomes one scene: its name and its value as text, or null. For
        // example, an int 3 gives "3" and a boolean true gives "true".
        List<Scene> scenes = new ArrayList<>();
        ParameterValues values = parameters.getParameterValues();
        // When no snapshot is stored yet, the list stays empty.
        if (values != null) {
            for (Map.Entry<String, ParameterValues.TypedValue> entry : values.getValues().entrySet()) {
                Object value = entry.getValue().getValue();
                scenes.add(new Scene(entry.getKey(), value == null ? null : String.valueOf(value)));
            }
        }
        return scenes;
    }

    @NonNull
    Context getAndroidContext() {
        return context;
    }

    @NonNull
    SdkGroup getGroup() {
        return group;
    }

    @NonNull
    RemoteConfigSync getSync() {
        return sync;
    }

    @NonNull
    PrefsStore getStore() {
        return store;
    }

    @NonNull
    ConfigurationSettings getSettings() {
        return settings;
    }

    @NonNull
    EventModelImpl getEvents() {
        return events;
    }

    @NonNull
    DefaultTopicCaseModelWrapper getDefaultCases() {
        return defaultCases;
    }

    @NonNull
    public SettingsProvider getSettingsProvider() {
        return settingsProvider;
    }
}
