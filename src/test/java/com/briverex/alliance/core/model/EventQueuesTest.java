/*
 * Checks the two event queues. The shared queue is opened with attach, and the new-user queue is
 * opened with init and a tag that picks its database file. An empty tag reads AutoPilot.db, where
 * the upgrade test creates both tables, and tag r1 uses r1_AutoPilot.db. The tests cover lookups
 * and deletes by row sequence, an upgrade from schema version 6, rollback of a failed batch and
 * trimming of a long queue.
 */
package com.briverex.alliance.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.briverex.alliance.core.model.isolated.NewUserEventModelImpl;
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
import java.util.function.Consumer;
import java.util.function.IntSupplier;

import ads.model.AdRecordBuilder;
import entity.EventRecord;
import modules.Tag;
import store.db.DbTestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventQueuesTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.resetHelpers();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Each event gets id "id-" plus its name, case c1 and value 1.0, so tests can tell by id or by
     * name which row came back.
     */
    private static EventRecord event(String name, String uid) {
        return new AdRecordBuilder(name).setId("id-" + name).setUid(uid).setCaseId("c1").setValue(1.0).build();
    }

    /**
     * Names run e0 to e(count-1) and all share account "acc".
     */
    private static List<EventRecord> events(int count) {
        List<EventRecord> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(event("e" + i, "acc"));
        }
        return list;
    }

    @Test
    public void sharedQueueKeepsAccountAndRowIdDeletesAndListsEventsToFix() {
        EventModelImpl model = new EventModelImpl();
        model.attach(context);
        model.insertAll(Arrays.asList(event("first", "acc1"), event("second", "acc2")));

        List<EventRecord> all = model.getAll();
        assertEquals(2, all.size());
        EventRecord second = all.get(1);
        assertEquals("second", second.getName());
        assertEquals("acc2", second.getAccountId());
        assertEquals("c1", second.getCaseId());
        // findById takes the row sequence, not the event id, and still returns the event with id
        // "id-second".
        assertEquals("id-second", model.findById(second.getSequence()).getId());
        assertEquals(1, model.getByIds(Collections.singletonList(all.get(0).getSequence())).size());

        model.deleteByIds(Collections.singletonList(all.get(0).getSequence()));
        assertEquals(Collections.singletonList("second"), names(model.getAll()));
        model.deleteAll();
        assertTrue(model.getAll().isEmpty());

        // Only the event built with needToFix set comes back from getEventsToFix.
        model.insertAll(Arrays.asList(new AdRecordBuilder(event("fix", "acc")).setNeedToFix(true).build(), event("keep", "acc")));
        assertEquals(Collections.singletonList("fix"), names(model.getEventsToFix()));
    }

    @Test
    public void newUserQueueReadsUpdatesAndDeletesByRowId() {
        NewUserEventModelImpl model = new NewUserEventModelImpl();
        model.init(context, Tag.of("r1"));
        model.saveEvents(Arrays.asList(event("first", null), event("second", null)));

        List<EventRecord> all = model.getAllEvents();
        assertEquals(Arrays.asList("first", "second"), names(all));
        // The event was saved with a null uid and is read back with the queue's tag, r1.
        assertEquals("r1", all.get(0).getUid());
        Integer sequence = all.get(1).getSequence();

        // The rebuilt record keeps its sequence, so the update changes that row's value from 1.0
        // to 9.0.
        model.updateEvents(Collections.singletonList(new AdRecordBuilder(all.get(1)).setValue(9.0).build()));
        assertEquals(9.0, model.getEventById(sequence).getValue(), 0);
        assertEquals(1, model.getEventsByIds(Collections.singletonList(sequence)).size());

        model.deleteEvents(Collections.singletonList(sequence));
        assertNull(model.getEventById(sequence));
        model.deleteAllEvents();
        assertTrue(model.getAllEvents().isEmpty());
    }

    @Test
    public void upgradeFromVersion6DropsTopicEventsAndKeepsEventsWithoutData() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("AutoPilot.db"), null);
        for (String table : new String[]{"TABLE_EVENTS", "TABLE_NEW_USER_EVENTS"}) {
            // ACCOUNT_ID defaults to 'a' so the hand-written inserts meet the NOT NULL rule.
            db.execSQL("CREATE TABLE " + table + " (EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, EVENT_JSON TEXT, TIMESTAMP LONG, ACCOUNT_ID TEXT NOT NULL DEFAULT 'a')");
            db.execSQL("INSERT INTO " + table + " (EVENT_JSON, TIMESTAMP) VALUES ('{\"name\":\"plain\"}', 1), "
                    + "('{\"name\":\"topic\",\"data\":{\"tp_id\":\"t\"}}', 2)");
        }
        // Opening a file marked version 6 drops rows whose data holds tp_id and keeps rows with no
        // data, in both tables.
        db.setVersion(6);
        db.close();

        EventModelImpl shared = new EventModelImpl();
        shared.attach(context);
        assertEquals(Collections.singletonList("plain"), names(shared.getAll()));
        NewUserEventModelImpl newUser = new NewUserEventModelImpl();
        newUser.init(context, Tag.EMPTY);
        assertEquals(Collections.singletonList("plain"), names(newUser.getAllEvents()));
    }

    @Test
    public void bothQueuesReportABatchRolledBackByAFailedInsert() {
        EventModelImpl shared = new EventModelImpl();
        shared.attach(context);
        assertTrue(shared.insertAll(events(1)));
        NewUserEventModelImpl newUser = new NewUserEventModelImpl();
        newUser.init(context, Tag.of("r1"));
        assertTrue(newUser.saveEvents(events(1)));
        failInserts("AutoPilot.db", "TABLE_EVENTS");
        failInserts("r1_AutoPilot.db", "TABLE_NEW_USER_EVENTS");

        // "ok" comes first and succeeds, then "bad" aborts; both save calls return false and each
        // queue still holds only its one earlier event, so "ok" was rolled back too.
        List<EventRecord> batch = Arrays.asList(event("ok", "acc"), event("bad", "acc"));
        assertFalse(shared.insertAll(batch));
        assertFalse(newUser.saveEvents(batch));
        assertEquals(1, shared.getAll().size());
        assertEquals(1, newUser.getAllEvents().size());
    }

    /** Makes the insert of an event named "bad" fail, as a full disk would. */
    private void failInserts(String file, String table) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(file), null);
        // The LIKE matches the quoted name "bad" in the stored JSON but not the id "id-bad", so
        // only that insert fails.
        db.execSQL("CREATE TRIGGER fail_bad BEFORE INSERT ON " + table
                + " WHEN NEW.EVENT_JSON LIKE '%\"bad\"%' BEGIN SELECT RAISE(ABORT, 'full'); END");
        db.close();
    }

    @Test
    public void bothQueuesTrimToTheNewest3000OnceTheyHold3300() {
        EventModelImpl shared = new EventModelImpl();
        shared.attach(context);
        assertTrim(shared::insertAll, () -> shared.getAll().size());

        NewUserEventModelImpl newUser = new NewUserEventModelImpl();
        newUser.init(context, Tag.of("r1"));
        assertTrim(newUser::saveEvents, () -> newUser.getAllEvents().size());
    }

    /**
     * 3299 plus 1 reaches 3300 with nothing trimmed. One more save leaves 3001, the newest 3000
     * plus the new event.
     */
    private static void assertTrim(Consumer<List<EventRecord>> save, IntSupplier count) {
        save.accept(events(3299));
        save.accept(events(1));
        assertEquals(3300, count.getAsInt());
        save.accept(events(1));
        assertEquals(3001, count.getAsInt());
    }

    private static List<String> names(List<EventRecord> records) {
        List<String> names = new ArrayList<>();
        for (EventRecord record : records) {
            names.add(record.getName());
        }
        return names;
    }
}
