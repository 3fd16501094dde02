/*
 * Checks a one-time migration of legacy state, held in shared preferences, two JSON config files
 * and SQLite databases, into the newer models. setUp writes the two config files; each test then
 * adds legacy preferences or tables, runs the migration behind a busy task queue, and reads the
 * results back through the new model classes. The migration runs only when the legacy config
 * version key is above the installed version code. What it moves depends on the saved SDK version
 * of the last launch. When that value is missing, legacy keys are copied and the config files are
 * turned into topic stores and then deleted. For 6.5.0 and 6.9.0 other data moves and the config
 * files stay.
 */
package com.briverex.alliance.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.briverex.alliance.core.model.isolated.CurrentCaseModelImpl;
import com.briverex.alliance.core.model.isolated.NewUserEventModelImpl;
import com.briverex.alliance.core.model.isolated.RemoteTopicCaseModelWrapper;
import com.briverex.alliance.core.model.isolated.TopicUpdateInfoModelImpl;
import com.briverex.alliance.core.model.shared.EventModelImpl;
import com.briverex.alliance.core.model.shared.LocalLifeTimeTopicCaseModelWrapper;
import com.briverex.alliance.core.model.shared.TopicMetaModelImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import entity.EventRecord;
import entity.TopicCase;
import entity.TopicMeta;
import modules.Tag;
import store.db.DbTestSupport;
import task.TaskRunner;
import topic.CaseType;
import topic.TopicPriority;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoPilotMigrationTest {
    /**
     * Three legacy topics cover the cases. t1 is a remote abtest with params, a variation and a
     * last fetch time of 123. t3 is a rule case, which becomes only a default current case. t4 is
     * a local life-time abtest, which goes to the life-time store.
     */
    private static final String LAST_CONFIG = "{\"topics\":{"
            + "\"t1\":{\"case_id\":\"c1\",\"topic_type\":\"life_time\",\"case_type\":\"abtest\","
            + "\"params\":{\"ver\":1,\"param_keys\":[{\"name\":\"x\",\"index\":0}]},"
            + "\"variations\":{\"x\":{\"strategy\":\"sole\",\"type\":\"string\",\"values\":[{\"value\":\"v\"}]}},"
            + "\"autopilot_sdk_last_get_remote_config_time\":123},"
            + "\"t3\":{\"case_id\":\"rule-3\",\"topic_type\":\"local_life_time\",\"case_type\":\"rule\"},"
            + "\"t4\":{\"case_id\":\"c4\",\"topic_type\":\"local_life_time\",\"case_type\":\"abtest\"}}}";
    /**
     * Both topics become current cases; t5 has no case id and is read back as a default case.
     */
    private static final String CURRENT_CONFIG = "{\"topics\":{\"t2\":{\"case_id\":\"c2\"},\"t5\":{}}}";

    private Context context;
    private SharedPreferences prefs;
    private File lastConfig;
    private File currentConfig;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.resetHelpers();
        context = RuntimeEnvironment.getApplication();
        // Legacy keys are read from this file, and the migrated keys are asserted on the same
        // file.
        prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        File dir = new File(context.getFilesDir(), "autopilot");
        dir.mkdirs();
        lastConfig = write(new File(dir, "last_config.json"), LAST_CONFIG);
        currentConfig = write(new File(dir, "current_config.json"), CURRENT_CONFIG);
    }

    private static File write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * The migration compares the legacy config version key with this installed code, so tests
     * store the code plus 1 to trigger it.
     */
    private int versionCode() throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /** Holds the task queue while migrate runs, as a busy queue would, then waits for two rounds. */
    private void migrateAndWait() throws InterruptedException {
        // The held task stands for a busy queue, so the work migrate queues cannot run until
        // countDown below.
        CountDownLatch hold = new CountDownLatch(1);
        TaskRunner.execute(() -> assertTrue(await(hold)));
        AutoPilotMigration.migrate(context);
        hold.countDown();
        // Each round queues a marker task and waits for it. The second round also covers tasks
        // that the migration's own tasks queue, as long as tasks run in the order queued.
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            TaskRunner.execute(done::countDown);
            assertTrue(await(done));
        }
    }

    private static boolean await(CountDownLatch latch) {
        try {
            // The 20 second cap turns a stuck queue into a failed assertion, and an interrupt does
            // the same, rather than hanging the test.
            return latch.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    @Test
    public void installWithoutLastLaunchVersionCopiesLegacyKeysAndConfigFiles() throws Exception {
        // With no SDK version of the last launch, the install path copies each legacy key to its
        // new name.
        prefs.edit().putInt("prefs_key_auto_pilot_config_version", versionCode() + 1)
                .putBoolean("prefs_key_is_new_initial_user", true)
                .putBoolean("prefs_key_is_gdpr_consent_granted", false)
                .putString("config.audience_property", "{\"a\":1}")
                .putString("Prefs_key.Customer.UserId", "user")
                .putString("prefs_key_google_ad_id", "ad")
                .putString("app.installation.uuid", "device")
                .putInt("prefs_key_ap_segment", 42).commit();

        migrateAndWait();

        assertTrue(prefs.getBoolean("KEY_NEW_INITIAL_USER", false));
        // A false GDPR consent flag becomes status 2.
        assertEquals(2, prefs.getInt("KEY_GDPR_CONSENT_STATUS", 0));
        // The audience property JSON is wrapped under KEY_USER_PROPERTY instead of being copied as
        // is.
        assertEquals("{\"KEY_USER_PROPERTY\":{\"a\":1}}", prefs.getString("KEY_CUSTOM_USER_PROPERTY", null));
        assertEquals("user", prefs.getString("KEY_CUSTOMER_USER_ID", null));
        assertEquals("ad", prefs.getString("KEY_ADVERTISING_ID", null));
        assertEquals("device", prefs.getString("KEY_DEVICE_ID", null));
        assertEquals(42, prefs.getInt("KEY_AP_SEGMENT", 0));

        RemoteTopicCaseModelWrapper remote = new RemoteTopicCaseModelWrapper();
        remote.init(context, Tag.EMPTY);
        TopicCase t1 = remote.getTopicCase("t1");
        assertEquals("c1", t1.getCaseId());
        assertEquals(Collections.singletonList("v"), t1.getVariations().get("x").getValues().getList());
        // The rule topic t3 gets no remote case; it appears only as a default current case below.
        assertNull(remote.getTopicCase("t3"));

        CurrentCaseModelImpl current = new CurrentCaseModelImpl();
        current.init(context, Tag.EMPTY);
        assertEquals("c2", current.getCurrentCase("t2").getCaseId());
        assertEquals("rule-3", current.getCurrentCase("t3").getCaseId());
        assertTrue(current.getCurrentCase("t3").isDefault());
        assertTrue(current.getCurrentCase("t5").isDefault());

        TopicMetaModelImpl metas = new TopicMetaModelImpl();
        metas.attach(context);
        assertEquals(TopicPriority.LIFE_TIME, metas.findTopicMeta("t1").getTopicType());
        assertEquals(TopicPriority.LOCAL_LIFE_TIME, metas.findTopicMeta("t3").getTopicType());
        assertEquals(1, metas.findTopicMeta("t1").getTopicParams().getVersion());

        TopicUpdateInfoModelImpl infos = new TopicUpdateInfoModelImpl();
        infos.init(context, Tag.EMPTY);
        // 123 comes from autopilot_sdk_last_get_remote_config_time in the last config.
        assertEquals(123L, infos.getTopicUpdateInfo("t1").getLastFetchSuccessTime());
        assertNull(infos.getTopicUpdateInfo("t3"));
        // t4 is a local life-time abtest, so its case goes to the life-time store.
        assertEquals("c4", lifeTimeCase("t4"));

        // On the install path both config files are deleted once read.
        assertFalse(lastConfig.exists());
        assertFalse(currentConfig.exists());
    }

    @Test
    public void missingOrEqualVersionKeyChangesNothing() throws Exception {
        // With the version key missing, then equal to the installed code, the migration does
        // nothing: no keys are copied and the files stay.
        prefs.edit().putBoolean("prefs_key_is_new_initial_user", true).commit();
        migrateAndWait();
        prefs.edit().putInt("prefs_key_auto_pilot_config_version", versionCode()).commit();
        migrateAndWait();

        assertFalse(prefs.contains("KEY_NEW_INITIAL_USER"));
        assertFalse(prefs.contains("KEY_AP_SEGMENT"));
        assertTrue(lastConfig.exists());
        assertTrue(currentConfig.exists());
    }

    @Test
    public void installBelow680MovesUserPropertiesTopicCasesEventsAndLifeTimeCases() throws Exception {
        // A last-launch SDK version of 6.5.0 selects the path that moves user properties, legacy
        // topic cases and events.
        prefs.edit().putInt("prefs_key_auto_pilot_config_version", versionCode() + 1)
                .putString("prefs_key_sdk_version_of_last_launch", "6.5.0").commit();
        context.getSharedPreferences("PREFS_AUTO_PILOT_USER_PROPERTY", Context.MODE_PRIVATE).edit()
                .putString("prefs_key_user_property", "{\"KEY_AP_UID\":\"u1\",\"KEY_SCREEN_WIDTH\":720,\"other\":1}")
                .commit();
        SQLiteDatabase config = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("AutoPilotConfig.db"), null);
        // The legacy schema is created by hand to match what the migration reads.
        config.execSQL("CREATE TABLE TOPIC_CASE (TOPIC_ID TEXT PRIMARY KEY, CASE_ID TEXT, CASE_TYPE TEXT, VARIATIONS TEXT, IS_DEFAULT INTEGER)");
        config.execSQL("INSERT INTO TOPIC_CASE VALUES ('t1', 'c1', 'abtest', '{}', 0), ('t2', 'c2', 'rule', '{}', 1)");
        config.close();
        SQLiteDatabase events = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("AutoPilot.db"), null);
        events.execSQL("CREATE TABLE TABLE_EVENTS (EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, EVENT_JSON TEXT, TIMESTAMP LONG, ACCOUNT_ID TEXT NOT NULL, NEED_TO_FIX INTEGER)");
        events.execSQL("INSERT INTO TABLE_EVENTS (EVENT_JSON, TIMESTAMP, ACCOUNT_ID, NEED_TO_FIX) VALUES "
                + "('{\"id\":\"e1\",\"name\":\"fix\",\"ts\":1,\"needToFix\":true,\"data\":{}}', 1, 'acc', 1), "
                + "('{\"id\":\"e2\",\"name\":\"keep\",\"ts\":2,\"data\":{}}', 2, 'acc', 0)");
        events.close();
        saveLifeTimeMetaAndRemoteCase("tl", "c7");

        migrateAndWait();

        RemoteTopicCaseModelWrapper remote = new RemoteTopicCaseModelWrapper();
        remote.init(context, Tag.EMPTY);
        assertEquals("u1", prefs.getString("KEY_AP_UID", null));
        assertEquals(720, prefs.getInt("KEY_SCREEN_WIDTH", 0));
        assertFalse(prefs.contains("other"));
        assertTrue(lastConfig.exists());

        assertEquals("c1", remote.getTopicCase("t1").getCaseId());
        // t2 is a default rule case and is not moved to the remote store, while the abtest t1 is.
        assertNull(remote.getTopicCase("t2"));
        // The legacy topic-case table is left empty after the move.
        assertTrue(new com.briverex.alliance.core.model.upgrade.TopicCaseModelImpl(context).getTopicCases().isEmpty());

        EventModelImpl shared = new EventModelImpl();
        shared.attach(context);
        // Only the event flagged NEED_TO_FIX leaves the shared queue; it goes to the new-user
        // queue and keeps its flag.
        assertEquals(Collections.singletonList("keep"), names(shared.getAll()));
        NewUserEventModelImpl newUser = new NewUserEventModelImpl();
        newUser.init(context, Tag.EMPTY);
        List<EventRecord> moved = newUser.getAllEvents();
        assertEquals(Collections.singletonList("fix"), names(moved));
        assertTrue(moved.get(0).isNeedToFix());

        // A remote case whose topic meta is LOCAL_LIFE_TIME is copied to the life-time store.
        assertEquals("c7", lifeTimeCase("tl"));
    }

    @Test
    public void installBelow680KeepsEventsToFixThatTheNewStoreRefuses() throws Exception {
        prefs.edit().putInt("prefs_key_auto_pilot_config_version", versionCode() + 1)
                .putString("prefs_key_sdk_version_of_last_launch", "6.5.0").commit();
        SQLiteDatabase events = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("AutoPilot.db"), null);
        events.execSQL("CREATE TABLE TABLE_EVENTS (EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, EVENT_JSON TEXT, TIMESTAMP LONG, ACCOUNT_ID TEXT NOT NULL)");
        events.execSQL("INSERT INTO TABLE_EVENTS (EVENT_JSON, TIMESTAMP, ACCOUNT_ID) VALUES ('{\"name\":\"fix\",\"needToFix\":true}', 1, 'acc')");
        events.execSQL("CREATE TABLE TABLE_NEW_USER_EVENTS (EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, EVENT_JSON TEXT, TIMESTAMP LONG)");
        // The trigger aborts every insert into the new-user table, so moving the event fails.
        events.execSQL("CREATE TRIGGER full BEFORE INSERT ON TABLE_NEW_USER_EVENTS BEGIN SELECT RAISE(ABORT, 'full'); END");
        events.close();

        migrateAndWait();

        EventModelImpl shared = new EventModelImpl();
        shared.attach(context);
        // When the move fails, the event to fix stays in the shared queue rather than being lost.
        assertEquals(Collections.singletonList("fix"), names(shared.getAll()));
    }

    @Test
    public void installBelow700KeepsTheFirstLoginAccountOnlyAndMovesLifeTimeCases() throws Exception {
        // On this path a one-element account set is stored back as a plain string, and the config
        // files stay.
        prefs.edit().putInt("prefs_key_auto_pilot_config_version", versionCode() + 1)
                .putString("prefs_key_sdk_version_of_last_launch", "6.9.0")
                .putStringSet("prefs_key_login_accounts", new HashSet<>(Arrays.asList("a1"))).commit();
        saveLifeTimeMetaAndRemoteCase("tl", "c7");

        migrateAndWait();

        assertEquals("a1", prefs.getString("prefs_key_login_accounts", null));
        assertTrue(lastConfig.exists());
        assertEquals("c7", lifeTimeCase("tl"));
    }

    /**
     * Writes the state that the 6.5.0 and 6.9.0 paths turn into a life-time case: a
     * LOCAL_LIFE_TIME meta plus a remote case for the same topic.
     */
    private void saveLifeTimeMetaAndRemoteCase(String topic, String caseId) {
        TopicMetaModelImpl metas = new TopicMetaModelImpl();
        metas.attach(context);
        metas.saveTopicMetas(Collections.singletonList(new TopicMeta(topic, TopicPriority.LOCAL_LIFE_TIME, "", null)));
        RemoteTopicCaseModelWrapper remote = new RemoteTopicCaseModelWrapper();
        remote.init(context, Tag.EMPTY);
        remote.updateTopicCases(Collections.singletonList(new TopicCase(topic, caseId, CaseType.ABTEST, new HashMap<>(), false)));
    }

    private String lifeTimeCase(String topic) {
        LocalLifeTimeTopicCaseModelWrapper lifeTime = new LocalLifeTimeTopicCaseModelWrapper();
        lifeTime.attach(context);
        TopicCase found = lifeTime.findById(topic);
        // Null means the life-time store has no case for the topic.
        return found == null ? null : found.getCaseId();
    }

    private static List<String> names(List<EventRecord> records) {
        String[] names = new String[records.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = records.get(i).getName();
        }
        return Arrays.asList(names);
    }
}
