/*
 * Runs RemoteConfigSync against a local RemoteConfigServer that serves topics from
 * stubs/remoteserver/topics.json. Each test stores the fetch and submit URLs in PREFS_AUTO_PILOT,
 * starts the sync and waits up to 20 seconds on a latch for the callback. A fetch must yield the
 * server's topics, ids and frequent events, or a meta error code, or neither status nor result
 * when nothing listens. A submit must post both events with their reason and count, and the fields
 * the server keeps.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.AppContextProvider;
import entity.EventRecord;
import event.FetchRequest;
import event.ResponseStatus;
import event.SubmitRequest;
import event.Trigger;
import group.SdkGroup;
import model.FetchResult;
import model.Scene;
import remoteserver.RemoteConfigServer;
import topic.TopicConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigSyncTest {

    private RemoteConfigServer server;
    private RemoteConfigSync sync;

    @Before
    public void setUp() throws Exception {
        server = new RemoteConfigServer(Paths.get("stubs/remoteserver/topics.json"));
        // The returned base URL feeds both stored URLs; the fetch URL gets a trailing slash and
        // the submit URL does not.
        String url = server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.setContext(app);
        setUrls(url + "/", url);
        sync = new RemoteConfigSync();
        // The URLs are stored before start, and every request runs against a started sync.
        assertTrue(sync.start(app));
    }

    @After
    public void tearDown() {
        // Stops the server after each test, so each test starts with a fresh server.
        server.stop();
    }

    private static void setUrls(String fetch, String submit) {
        // commit writes synchronously, so both URLs are stored by the time setUrls returns; tests
        // call it again to redirect a started sync.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE).edit()
                .putString("prefs_key_remote_config_download_url", fetch)
                .putString("prefs_key_remote_config_upload_url", submit)
                .commit();
    }

    private Object[] fetch(String appKey, List<Scene> scenes) throws InterruptedException {
        // Slot 0 holds the status and slot 1 the result. Slot 2 is set to TRUE once the callback
        // runs, which tells a callback with two nulls apart from no callback at all.
        Object[] result = new Object[3];
        CountDownLatch done = new CountDownLatch(1);
        sync.fetchConfig(new FetchRequest(), scenes, new SdkGroup(appKey), (status, fetched) -> {
            result[0] = status;
            result[1] = fetched;
            result[2] = Boolean.TRUE;
            done.countDown();
        });
        // Fails the test when the callback does not arrive within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void fetchGivesTheServerTopicsAndIds() throws Exception {
        // One scene with a value and one with an empty value; the store=open scene is what lets
        // shop_offer through.
        Object[] result = fetch("gem_block_puzzle", Arrays.asList(new Scene("store", "open"), new Scene("menu", "")));
        assertEquals(200, ((ResponseStatus) result[0]).getCode());
        FetchResult fetched = (FetchResult) result[1];
        assertTrue(fetched.getServerTimestamp() > 0);
        assertTrue(fetched.getDeviceId().length() >= 2);
        assertEquals("u1", fetched.getApUid());
        assertEquals(Collections.singletonList("level_complete"), fetched.getFrequentEvents());
        List<String> names = new ArrayList<>();
        for (TopicConfig topic : fetched.getTopics()) {
            names.add(topic.getName());
        }
        // Sorted so the check does not depend on the order the topics arrive in.
        Collections.sort(names);
        // shop_offer needs the scene store=open, which this request carries
        assertEquals(Arrays.asList("home_banner", "reward_rate", "shop_offer"), names);
    }

    @Test
    public void fetchErrorsGiveTheMetaCodeOrNothing() throws Exception {
        // An empty app key is refused: the status carries the server's meta code 401001 and its
        // message, and there is no result.
        Object[] refused = fetch("", Collections.emptyList());
        assertEquals(401001, ((ResponseStatus) refused[0]).getCode());
        assertEquals("missing X-APP-KEY", ((ResponseStatus) refused[0]).getMessage());
        assertNull(refused[1]);

        int closedPort;
        // Binding and closing a socket yields a port that nothing listens on afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        setUrls("http://localhost:" + closedPort, "http://localhost:" + closedPort);
        Object[] unreachable = fetch("gem_block_puzzle", Collections.emptyList());
        // The callback still runs when the connection fails, with both status and result null.
        assertEquals(Boolean.TRUE, unreachable[2]);
        assertNull(unreachable[0]);
        assertNull(unreachable[1]);
    }

    @Test
    public void submitPostsTheEventsWithTheirReasonAndCount() throws Exception {
        // e-1 carries a value of 3.0, the cid acc and the case home_banner_a. e-2 is flagged
        // needToFix and carries the trigger t1.
        List<EventRecord> events = Arrays.asList(
                new EventRecord(1, "e-1", false, "level_complete", 3.0, 1000L, "s1", "home_banner_a", "acc", null),
                new EventRecord(2, "e-2", true, "ad_watched", null, 2000L, null, null, "acc",
                        Collections.singletonList("t1")));
        ResponseStatus[] status = new ResponseStatus[1];
        CountDownLatch done = new CountDownLatch(1);
        // Trigger.SESSION_END must reach the server as request_reason "session_end".
        sync.submitEvents(new SubmitRequest(Trigger.SESSION_END), events, new SdkGroup("gem_block_puzzle"), s -> {
            status[0] = s;
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(200, status[0].getCode());

        // The meta of the first request the server logged, which here is this submit.
        JsonObject meta = server.getRequestMetas().get(0);
        assertEquals("session_end", meta.get("request_reason").getAsString());
        assertEquals(2, meta.get("request_event_count").getAsInt());
        // The server keeps the events in the order they were submitted, so index 0 is e-1 and
        // index 1 is e-2.
        List<JsonObject> kept = server.getKeptEvents();
        assertEquals(2, kept.size());
        JsonObject first = kept.get(0);
        assertEquals("e-1", first.get("id").getAsString());
        assertEquals("acc", first.get("cid").getAsString());
        assertEquals(3.0, first.get("val").getAsDouble(), 0);
        assertEquals("home_banner_a", first.getAsJsonObject("data").getAsJsonArray("cases").get(0).getAsString());
        JsonObject second = kept.get(1);
        assertTrue(second.get("needToFix").getAsBoolean());
        assertEquals("t1", second.getAsJsonObject("data").getAsJsonArray("triggers").get(0).getAsString());
    }
}
