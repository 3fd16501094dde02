/*
 * Robolectric tests of the database layer. They check which SQLite files and tables the models'
 * helpers create and with which schema versions. They also check that DatabaseHelperProvider hands
 * the same helper to every thread, and that files left at older versions are upgraded in place
 * with their rows. Each test first drops the provider's cached helpers, then reads the files
 * directly through SQLiteDatabase, reopening a file for each read.
 */
package store.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.briverex.alliance.core.model.isolated.CurrentCaseModelImpl;
import com.briverex.alliance.core.model.isolated.NewUserEventModelImpl;
import com.briverex.alliance.core.model.isolated.TopicUpdateInfoModelImpl;
import com.briverex.alliance.core.model.shared.AppEventMetaModelImpl;
import com.briverex.alliance.core.model.shared.EventModelImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import entity.AppEventMeta;
import entity.EventRecord;
import modules.Tag;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseFilesTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Must run before any model is made; otherwise a helper cached by an earlier test would
        // keep pointing at that test's files.
        DbTestSupport.resetHelpers();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens without the create flag, so reading a file that no helper has created fails instead of
     * quietly making an empty database.
     */
    private SQLiteDatabase open(String name) {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private List<String> tables(String name) {
        List<String> tables = new ArrayList<>();
        try (SQLiteDatabase db = open(name);
             Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        return tables;
    }

    private int version(String name) {
        try (SQLiteDatabase db = open(name)) {
            // Reads SQLite's user_version, which SQLiteOpenHelper sets to the schema version it
            // was built with.
            return db.getVersion();
        }
    }

    @Test
    public void helpersCreateEveryRegisteredModelInPrefixedFiles() {
        CurrentCaseModelImpl current = new CurrentCaseModelImpl();
        current.init(context, Tag.of("r1"));
        // Each model runs one query so its database gets opened, and thus created, before the
        // files are inspected.
        current.getCurrentCase("t");
        NewUserEventModelImpl newUser = new NewUserEventModelImpl();
        newUser.init(context, Tag.of("r1"));
        newUser.getAllEvents();
        EventModelImpl events = new EventModelImpl();
        // EventModelImpl gets no tag here, so its rows are checked in the unprefixed AutoPilot.db.
        events.attach(context);
        events.getAll();

        assertEquals(4, version("r1_AutoPilotConfig.db"));
        assertTrue(tables("r1_AutoPilotConfig.db").containsAll(Arrays.asList("DEFAULT_TOPIC_CASE",
                "LOCAL_LIFE_TIMETOPIC_CASE", "TOPIC_META", "APP_EVENT_META", "CURRENT_CASE",
                "TOPIC_UPDATE_INFO", "AVAILABLE_TOPIC_CASE")));
        // The events table must stay out of the config file even though both files carry the same
        // prefix.
        assertFalse(tables("r1_AutoPilotConfig.db").contains("TABLE_EVENTS"));
        assertEquals(7, version("r1_AutoPilot.db"));
        assertEquals(7, version("AutoPilot.db"));
        assertTrue(tables("AutoPilot.db").containsAll(Arrays.asList("TABLE_EVENTS", "TABLE_NEW_USER_EVENTS")));
    }

    @Test
    public void threadsShareOneHelperPerDatabaseFile() throws Exception {
        // An array holds the results because the lambda may only capture effectively final locals;
        // join() makes the other thread's writes visible here.
        SQLiteOpenHelper[] fromOtherThread = new SQLiteOpenHelper[2];
        Thread thread = new Thread(() -> {
            fromOtherThread[0] = DatabaseHelperProvider.getInstance().getHelper(context, "r2");
            fromOtherThread[1] = DatabaseHelperProvider.getInstance().getEventHelper(context, "r2");
        });
        thread.start();
        thread.join();
        assertSame(fromOtherThread[0], DatabaseHelperProvider.getInstance().getHelper(context, "r2"));
        assertSame(fromOtherThread[1], DatabaseHelperProvider.getInstance().getEventHelper(context, "r2"));
    }

    @Test
    public void olderFilesAreUpgradedInPlace() {
        // Builds the config file by hand at version 1: 't1' has an empty CASE_ID, 't2' has 'c2',
        // and two metas 'a' and 'b' exist.
        SQLiteDatabase config = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("AutoPilotConfig.db"), null);
        config.execSQL("CREATE TABLE TOPIC_UPDATE_INFO (TOPIC_ID TEXT PRIMARY KEY, CASE_ID TEXT NOT NULL, LAST_FETCH_SUCCESS_TIME LONG DEFAULT 0)");
        config.execSQL("INSERT INTO TOPIC_UPDATE_INFO VALUES ('t1', '', 5), ('t2', 'c2', 6)");
        config.execSQL("CREATE TABLE APP_EVENT_META (APP_EVENT_NAME TEXT)");
        config.execSQL("INSERT INTO APP_EVENT_META VALUES ('a'), ('b')");
        config.setVersion(1);
        config.close();
        // Builds the events file at version 5: the first event's data carries tp_id, the second's
        // does not.
        SQLiteDatabase events = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("AutoPilot.db"), null);
        events.execSQL("CREATE TABLE TABLE_EVENTS (EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, EVENT_JSON TEXT, TIMESTAMP LONG)");
        events.execSQL("INSERT INTO TABLE_EVENTS (EVENT_JSON, TIMESTAMP) VALUES "
                + "('{\"id\":\"1\",\"name\":\"old\",\"ts\":1,\"data\":{\"tp_id\":\"x\"}}', 1), "
                + "('{\"id\":\"2\",\"name\":\"kept\",\"ts\":2,\"data\":{}}', 2)");
        events.setVersion(5);
        events.close();

        TopicUpdateInfoModelImpl infos = new TopicUpdateInfoModelImpl();
        // Tag.EMPTY makes the model use the unprefixed AutoPilotConfig.db built above.
        infos.init(context, Tag.EMPTY);
        // A row whose CASE_ID is empty reads back as the default info, while 't2' with 'c2' does
        // not.
        assertTrue(infos.getTopicUpdateInfo("t1").isDefault());
        assertFalse(infos.getTopicUpdateInfo("t2").isDefault());
        AppEventMetaModelImpl metas = new AppEventMetaModelImpl();
        metas.attach(context);
        metas.insertAll(Collections.singletonList(new AppEventMeta("a")));
        // Inserting 'a' again still yields two metas for 'a' and 'b', so the upgrade kept the old
        // rows without doubling 'a'.
        assertEquals(2, metas.getByIds(Arrays.asList("a", "b")).size());
        EventModelImpl eventModel = new EventModelImpl();
        eventModel.attach(context);
        List<EventRecord> kept = eventModel.getAll();
        // Only the event without tp_id survives the upgrade, and it now reads with an empty
        // account id.
        assertEquals(1, kept.size());
        assertEquals("kept", kept.get(0).getName());
        assertEquals("", kept.get(0).getAccountId());
        // Both files were raised in place, from 1 to 4 and from 5 to 7.
        assertEquals(4, version("AutoPilotConfig.db"));
        assertEquals(7, version("AutoPilot.db"));
    }
}
