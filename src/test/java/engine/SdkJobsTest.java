/*
 * Drives the SDK end to end as a client would: calls go through the ContentResolver into the
 * manifest's AutopilotProvider or through AutopilotSDK, and the SDK talks to a local server
 * replacement started before each test. The EngineTestRunner drops the SDK's process-wide state
 * before every test, so each one begins with a fresh init. Work runs on the SDK's own threads, so
 * results are checked with await, which polls for up to 30 seconds, or by idling the main looper
 * for broadcasts and toasts.
 */
package engine;

import static engine.SdkTestSupport.app;
import static engine.SdkTestSupport.await;
import static engine.SdkTestSupport.call;
import static engine.SdkTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.briverex.alliance.core.AutopilotProvider;
import com.briverex.alliance.core.AutopilotSDK;
import com.briverex.alliance.core.TopicStatusImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.AppInfo;
import app.topic.TopicManager;
import autopilot.TopicConfig;
import callbacks.Notifier;
import com.google.gson.JsonObject;
import data.ParameterValues;
import persistence.SdkPreferences;
import remoteserver.RemoteConfigServer;
import sdk.core.SdkManager;

/**
 * The jobs of the SDK engine and provider, each from the client or ContentResolver.call into the
 * AutopilotProvider that Robolectric creates from the manifest, against the server replacement.
 */
@RunWith(EngineTestRunner.class)
public class SdkJobsTest {
    /**
     * Started per test on the test topics file; its URL is written to the SDK's preferences as
     * both the download and the upload address.
     */
    private RemoteConfigServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Bundle account(String accountId) {
        Bundle extras = new Bundle();
        extras.putString("EXTRA_KEY_ACCOUNT_ID", accountId);
        return extras;
    }

    /**
     * Reads the home_banner topic's color, giving "none" when the topic has no such value; the
     * config gives "blue" and a fetch from the server gives "green".
     */
    private static String color() {
        return AutopilotSDK.getInstance().getTopicConfig("home_banner").getString("color", "none");
    }

    @Test
    public void initRunsCallsAfterTheSdkReportsAndFailsWithoutTheConfigFile() throws Exception {
        // the call waits for the init, which stored the config's session end delay
        assertEquals(10000L, call("CALL_GET_SESSION_END_DELAY", new Bundle()).getLong("EXTRA_GET_SESSION_END_DELAY"));
        // A method name the provider does not know is answered with the empty bundle.
        assertEquals(Bundle.EMPTY, call("CALL_NO_SUCH_METHOD", new Bundle()));

        // Removing the config file name from the app's meta-data makes the next init fail for lack
        // of a config file.
        ApplicationInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo;
        info.metaData.remove("com.briverex.alliance.SDKConfigFileName");
        // the manifest's provider starts again on an SDK that has not run
        AutopilotProvider provider = (AutopilotProvider) app().getContentResolver()
                .acquireContentProviderClient(AutopilotProvider.getAuthorityUri(app())).getLocalContentProvider();
        // Resetting the process state and the provider's initResult lets onCreate start a new init
        // on this same provider instance.
        EngineTestRunner.reset();
        EngineTestRunner.set(AutopilotProvider.class, provider, "initResult", null);
        List<String> told = new ArrayList<>();
        Notifier.getInstance().setListener(new Notifier.Listener() {
            @Override
            public void onStateChanged(boolean enabled) {
                told.add("enabled " + enabled);
            }

            @Override
            public void onReset() {
                told.add("reset");
            }
        });
        // onCreate still reports true; the failed init shows as calls answering the empty bundle,
        // no storage, and the notifier hearing a reset and then disabled, in that order.
        assertTrue(provider.onCreate());
        assertSame(Bundle.EMPTY, call("CALL_GET_SESSION_END_DELAY", new Bundle()));
        assertNull(SdkManager.getInstance().getStorage());
        assertEquals(Arrays.asList("reset", "enabled false"), told);
    }

    @Test
    public void aLoggedEventIsQueuedThenSubmittedAndRemoved() throws Exception {
        AutopilotSDK.getInstance().getEventLogger().logEvent("level_up", 3.0);
        // The event is first stored in the local event queue, read back through EventModelImpl.
        await("queued", () -> SdkTestSupport.queuedEventNames().contains("level_up"));

        // Runs the report as its timer would; the server keeps the submitted event, and the queue
        // is emptied only after that.
        SdkTestSupport.triggerReport();
        await("submitted", () -> server.getKeptEvents().size() == 1);
        JsonObject event = server.getKeptEvents().get(0);
        assertEquals("level_up", event.get("name").getAsString());
        assertEquals(3.0, event.get("val").getAsDouble(), 0);
        assertTrue(event.get("ts").getAsLong() > 0);
        await("removed", () -> SdkTestSupport.queuedEventNames().isEmpty());
    }

    @Test
    public void eventsTheServerDidNotAcceptStayQueued() throws Exception {
        AutopilotSDK.getInstance().getEventLogger().logEvent("level_up", 3.0);
        await("queued", () -> SdkTestSupport.queuedEventNames().contains("level_up"));
        server.stop();
        // With the server stopped the report's submit fails; the fetch wait and the pause give
        // that attempt time to end before the queue is read, and the event is still there.
        SdkTestSupport.triggerReport();
        SdkTestSupport.fetchAndWait();
        Thread.sleep(500);
        assertEquals(Collections.singletonList("level_up"), SdkTestSupport.queuedEventNames());
    }

    @Test
    public void topicValuesComeFromTheConfigUntilAFetchStoresACase() throws Exception {
        TopicConfig rate = AutopilotSDK.getInstance().getTopicConfig("reward_rate");
        // Before any fetch the topic values come from the config, and the size value is absent
        // there.
        assertEquals("blue", color());
        assertEquals(0.5, rate.getDouble("rate", 0.5), 0);
        assertEquals("none", AutopilotSDK.getInstance().getTopicConfig("home_banner").getString("size", "none"));

        // A data reset fetches from the server, which serves "green" and rate 1.5; the TopicConfig
        // obtained before the fetch returns the new value.
        call(processor.MethodProcessorRegistry.CALL_DATA_RESET, new Bundle());
        await("fetched", () -> "green".equals(color()));
        assertEquals(1.5, rate.getDouble("rate", 0.5), 0);
        // An unknown topic yields the caller's default.
        assertTrue(AutopilotSDK.getInstance().getTopicConfig("unknown").getBoolean("x", true));
    }

    @Test
    public void aListenerHearsOfAFetchThatChangesItsTopic() throws Exception {
        // The receiver collects the topic list carried by each fetch-finished broadcast.
        List<String> broadcast = Collections.synchronizedList(new ArrayList<>());
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra("EXTRA_UPDATE_TOPICS"));
            }
        }, new IntentFilter("com.briverex.alliance.CONFIG_FETCH_FINISHED"), Context.RECEIVER_NOT_EXPORTED);
        AtomicInteger updates = new AtomicInteger();
        TopicConfig rate = AutopilotSDK.getInstance().getTopicConfig("reward_rate");
        rate.setListener(updates::incrementAndGet);
        // Setting a listener subscribes the topic under the empty account id.
        await("subscribed", () -> TopicManager.getInstance().isSubscribed("", "reward_rate"));

        SdkManager.getInstance().start();
        await("told", () -> updates.get() == 1);
        // The broadcast is delivered on the main looper, so it is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("reward_rate"), broadcast);

        // a fetch that brings the same case again changes nothing
        SdkTestSupport.fetchAndWait();
        assertEquals(1, updates.get());

        // Clearing the listener removes the subscription.
        rate.setListener(null);
        await("unsubscribed", () -> !TopicManager.getInstance().isSubscribed("", "reward_rate"));
    }

    @Test
    public void audiencePropertiesTheRulesAllowAreStoredAndSentWithTheNextFetch() throws Exception {
        AutopilotSDK.getInstance().getAudienceEditor().edit()
                .putInt("player_level", 2).putBoolean("vip", true).putString("skin", "gold").putDouble("spend", 2.5)
                .apply();
        // This later change of skin is not stored: the stored value stays "gold".
        AutopilotSDK.getInstance().getAudienceEditor().edit().putString("skin", "bronze").apply();
        // Edits are sent to the provider on the client's task thread; this waits until they have
        // run.
        SdkTestSupport.drainClientCalls();

        ParameterValues stored = new SdkPreferences(app().getSharedPreferences("sdk_parameters", Context.MODE_PRIVATE),
                new AppInfo(app())).getParameterValues();
        // Each property keeps its type: Integer 2, Boolean true, a String and a Double.
        assertEquals(2, stored.getValues().get("player_level").getValue());
        assertEquals(Boolean.TRUE, stored.getValues().get("vip").getValue());
        assertEquals("gold", stored.getValues().get("skin").getValue());
        assertEquals(2.5, stored.getValues().get("spend").getValue());

        // the server serves vip_offer only to a request whose scene holds vip=true and player_level=2
        TopicConfig offer = AutopilotSDK.getInstance().getTopicConfig("vip_offer");
        // The offer stays off until a fetch carries the stored properties; the fetch started next
        // turns it on.
        assertFalse(offer.getBoolean("show", false));
        SdkManager.getInstance().start();
        await("fetched", () -> offer.getBoolean("show", false));
    }

    /**
     * Asks the provider for a topic's status; the class loader is set so the parcelable can be
     * read, and null means the provider gave no status.
     */
    private static String status(String topicId) {
        Bundle extras = new Bundle();
        extras.putString("EXTRA_KEY_TOPIC_ID", topicId);
        Bundle result = call("CALL_GET_TOPIC_STATUS", extras);
        result.setClassLoader(TopicStatusImpl.class.getClassLoader());
        Object status = result.getParcelable("CALL_GET_TOPIC_STATUS");
        return status == null ? null : status.toString();
    }

    @Test
    public void topicStatusTellsWhetherTheTopicHasAVariationFromTheServer() throws Exception {
        // home_banner has a variation from the config only; reward_rate has no status until a
        // fetch, after which its variation is marked as coming from the server.
        assertEquals("{hasGotVariation=1, isRemoteConfig=0}", status("home_banner"));
        assertNull(status("reward_rate"));
        SdkManager.getInstance().start();
        await("fetched", () -> "{hasGotVariation=1, isRemoteConfig=1}".equals(status("reward_rate")));
    }

    @Test
    public void deviceIdentifiersAreStoredUnderTheirKeys() {
        Bundle extras = new Bundle();
        extras.putString("EXTRA_KEY_CUSTOMER_USERID_VALUE", "cu1");
        extras.putString("EXTRA_KEY_CUSTOMER_USERID_V2_VALUE", "cu2");
        extras.putBoolean("EXTRA_KEY_GDPR_STATE_VALUE", true);
        extras.putString("EXTRA_KEY_ANDROID_ID_VALUE", "and1");
        extras.putString("EXTRA_KEY_IMEI_PRIMARY_VALUE", "imei1");
        // The duplicate IMEI is stored once, and the empty OAID is not stored at all.
        extras.putStringArrayList("EXTRA_KEY_IMEI_OTHER_VALUE", new ArrayList<>(Arrays.asList("imei2", "imei2")));
        extras.putString("EXTRA_KEY_OAID_VALUE", "");
        extras.putString("EXTRA_KEY_AF_ID", "af1");
        call(processor.MethodProcessorRegistry.CALL_SET_PRIMARY_DEVICE_INFO, extras);

        assertEquals("cu1", prefs("KEY_CUSTOMER_USER_ID"));
        assertEquals("cu2", prefs("KEY_CUSTOMER_USER_ID_V2"));
        // The GDPR flag true is stored as "1".
        assertEquals("1", prefs("KEY_GDPR_CONSENT_STATUS"));
        assertEquals("and1", prefs("KEY_ANDROID_ID"));
        assertEquals("imei1", prefs("KEY_PRIMARY_IMEI"));
        assertEquals("[imei2]", prefs("KEY_OTHERS_IMEI"));
        assertEquals("af1", prefs("KEY_AF_ID"));
        assertNull(prefs("KEY_OAID"));
    }

    @Test
    public void loginAnswersFromTheAccountsFetch() {
        // Without an account the login result is "a"; a token call for acc1 returns no result, and
        // after the server stops the result for acc1 is "c".
        assertEquals("a", call(processor.MethodProcessorRegistry.CALL_LOGIN_RESULT, new Bundle()).getString("EXTRA_KEY_LOGIN_RESULT"));
        Bundle token = call(processor.MethodProcessorRegistry.CALL_LOGIN_TOKEN, account("acc1"));
        assertFalse(token.containsKey("EXTRA_KEY_LOGIN_RESULT"));
        server.stop();
        assertEquals("c", call(processor.MethodProcessorRegistry.CALL_LOGIN_RESULT, account("acc1")).getString("EXTRA_KEY_LOGIN_RESULT"));
    }

    @Test
    public void topicSyncStoresTheRequiredTopicsThenAll() throws Exception {
        Bundle extras = new Bundle();
        extras.putStringArrayList("EXTRA_KEY_TOPIC_IDS", new ArrayList<>(Collections.singletonList("reward_rate")));
        // Syncing only reward_rate gives it a status but leaves home_banner at its config value
        // "blue".
        call(processor.MethodProcessorRegistry.CALL_SYNC_TOPICS, extras);
        await("required topic", () -> status("reward_rate") != null);
        assertEquals("blue", color());

        // An empty list fetches every topic, so home_banner turns "green".
        extras.putStringArrayList("EXTRA_KEY_TOPIC_IDS", new ArrayList<>());
        call(processor.MethodProcessorRegistry.CALL_SYNC_TOPICS, extras);
        await("all topics", () -> "green".equals(color()));
        // no extras: the global SDK starts on all topics, as with an empty list
        assertSame(Bundle.EMPTY, call(processor.MethodProcessorRegistry.CALL_SYNC_TOPICS, null));
    }

    @Test
    public void theSchedulerTheAppStartedFetchesAndSubmitsAfterItsFirstDelay() throws Exception {
        // No report is triggered here: the scheduler started by the app submits the event after
        // its first delay, with no request_reason in the request meta, and its fetch stores a
        // device id.
        AutopilotSDK.getInstance().getEventLogger().logEvent("level_up", null);
        await("submitted", () -> server.getKeptEvents().size() == 1);
        assertNull(server.getRequestMetas().get(0).get("request_reason"));
        await("fetched", () -> prefs("KEY_DEVICE_ID") != null);
    }

    @Test
    public void aDeviceIdRefreshStoresTheServersIdAndToastsItInADebuggableBuild() throws Exception {
        // The debuggable flag makes the refresh show a toast with the first two characters of the
        // new id followed by "...".
        app().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        call(processor.MethodProcessorRegistry.CALL_REFRESH_DEVICE_ID, new Bundle());
        await("stored", () -> prefs("KEY_DEVICE_ID") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(prefs("KEY_DEVICE_ID").substring(0, 2) + "..."));
    }
}
