/*
 * Resolves a provider method name to a handler. A static map, filled once when the class loads,
 * links each name to a CallHandlerFactory, and find asks that factory to create a handler for the
 * given context. Eleven names are public constants; six more are registered under literal strings
 * only.
 */
package processor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import app.bridge.ConfigValueProvider;
import app.bridge.DataResetHandler;
import app.bridge.DeviceIdToastHandler;
import app.bridge.EventForwarder;
import app.bridge.LoginResultProvider;
import app.bridge.LoginTokenProvider;
import app.bridge.PrimaryDeviceInfoFactory;
import app.bridge.PropertiesUpdater;
import app.bridge.SecondaryDeviceInfoFactory;
import app.bridge.SessionDurationHandler;
import app.bridge.SessionEndDelayProvider;
import app.bridge.SessionStartHandler;
import app.bridge.SessionStopHandler;
import app.bridge.StartupHandler;
import app.bridge.TopicStatusProvider;
import app.bridge.TopicSubscriptionHandler;
import app.bridge.TopicSyncHandler;
import app.call.CallHandlerFactory;

/**
 * Maps the provider's method names to the handler factories of app.bridge. One factory instance
 * serves each name for the life of the process.
 */
public final class MethodProcessorRegistry {
    public static final String CALL_START = "CALL_START";
    public static final String CALL_DATA_RESET = "CALL_DATA_RESET";
    public static final String CALL_SYNC_TOPICS = "CALL_SYNC_TOPICS";
    public static final String CALL_SET_PRIMARY_DEVICE_INFO = "CALL_SET_PRIMARY_DEVICE_INFO";
    public static final String CALL_SET_SECONDARY_DEVICE_INFO = "CALL_SET_SECONDARY_DEVICE_INFO";
    public static final String CALL_LOGIN_RESULT = "CALL_LOGIN_RESULT";
    public static final String CALL_LOGIN_TOKEN = "CALL_LOGIN_TOKEN";
    public static final String CALL_SESSION_START = "CALL_SESSION_START";
    public static final String CALL_SESSION_DURATION = "CALL_SESSION_DURATION";
    public static final String CALL_SESSION_STOP = "CALL_SESSION_STOP";
    public static final String CALL_REFRESH_DEVICE_ID = "CALL_REFRESH_DEVICE_ID";

    /**
     * A plain HashMap, written only in the static initializer. Class initialization completes
     * before any other thread can call find, so later lookups only read it.
     */
    private static final Map<String, CallHandlerFactory<?>> FACTORIES = new HashMap<>();

    static {
        // These six names have no public constant, so callers must spell each string exactly. Any
        // other spelling makes find return null.
        FACTORIES.put("CALL_LOG_EVENT", new EventForwarder());
        FACTORIES.put("CALL_GET_TOPIC_CONFIG", new ConfigValueProvider());
        // Registered names and factory class names differ, for example this key maps to
        // TopicSubscriptionHandler. Check this table rather than inferring the handler from a
        // name.
        FACTORIES.put("CALL_UPDATE_CONFIG_CHANGE_LISTENER", new TopicSubscriptionHandler());
        FACTORIES.put("CALL_EDIT_CUSTOM_AUDIENCE", new PropertiesUpdater());
        FACTORIES.put("CALL_GET_SESSION_END_DELAY", new SessionEndDelayProvider());
        FACTORIES.put("CALL_GET_TOPIC_STATUS", new TopicStatusProvider());
        FACTORIES.put(CALL_START, new StartupHandler());
        FACTORIES.put(CALL_DATA_RESET, new DataResetHandler());
        FACTORIES.put(CALL_SYNC_TOPICS, new TopicSyncHandler());
        FACTORIES.put(CALL_SET_PRIMARY_DEVICE_INFO, new PrimaryDeviceInfoFactory());
        FACTORIES.put(CALL_SET_SECONDARY_DEVICE_INFO, new SecondaryDeviceInfoFactory());
        FACTORIES.put(CALL_LOGIN_RESULT, new LoginResultProvider());
        FACTORIES.put(CALL_LOGIN_TOKEN, new LoginTokenProvider());
        FACTORIES.put(CALL_SESSION_START, new SessionStartHandler());
        FACTORIES.put(CALL_SESSION_DURATION, new SessionDurationHandler());
        FACTORIES.put(CALL_SESSION_STOP, new SessionStopHandler());
        FACTORIES.put(CALL_REFRESH_DEVICE_ID, new DeviceIdToastHandler());
    }

    /**
     * Private constructor; only the static members are used.
     */
    private MethodProcessorRegistry() {
    }

    /**
     * A new handler for the method, or null when no handler serves that name.
     */
    @Nullable
    public static MethodProcessor find(@NonNull Context context, @NonNull String method) {
        // create runs on every lookup; whether it returns a fresh object each time is up to the
        // factory.
        CallHandlerFactory<?> factory = FACTORIES.get(method);
        return factory == null ? null : factory.create(context);
    }
}
