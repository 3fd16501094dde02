/*
 * Keeps event records as JSON text in one SQLite table, where each row has an auto-incremented
 * EVENT_ID and an insertion TIMESTAMP that drives ordering and trimming. The public overrides are
 * thin wrappers over private helpers. Each helper gets its database through getDatabaseHelper,
 * which is keyed by the router name, so the context and router must be available before any read
 * or write. Writes run in non-exclusive transactions, and reads come back ordered by TIMESTAMP and
 * are turned back into records through ConfigParser. Schema work happens only in onCreateModels
 * and onUpgradeModels, which act on the database handed to them rather than on the helper.
 */
package com.briverex.alliance.core.model.isolated;

import sdk.util.CollectionUtils;
import sdk.util.ConfigParser;
import sdk.util.CursorUtils;
import sdk.util.JsonUtils;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import base.BaseEventModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import store.db.DatabaseHelperProvider;
import store.db.ModelMigration;

import entity.EventRecord;

public class NewUserEventModelImpl extends BaseEventModel implements ModelMigration {

    /**
     * Only EVENT_ID and EVENT_JSON are selected, so TIMESTAMP is used in ORDER BY clauses but is
     * never read back into a record.
     */
    private static final String EVENT_COLUMNS = TextUtils.join(
            ", ", Arrays.asList("EVENT_ID", "EVENT_JSON"));

    private static String getTableName() {
        return "TABLE_NEW_USER_EVENTS";
    }

    /**
     * Both onCreateModels and the upgrade from version 5 or older call this, and IF NOT EXISTS
     * turns a repeat call into a no-op. Any SQLite or state error is swallowed, so a failed create
     * is never reported to the caller.
     */
    private void createTable(final SQLiteDatabase sqLiteDatabase) {
        String tableName = getTableName();
        StringBuilder sqlBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sqlBuilder.append(tableName);
        sqlBuilder.append(" (");
        sqlBuilder.append("EVENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sqlBuilder.append("EVENT_JSON TEXT, ");
        sqlBuilder.append("TIMESTAMP LONG");
        sqlBuilder.append(")");
        String sqlStr = sqlBuilder.toString();
        try {
            sqLiteDatabase.execSQL(sqlStr);
        } catch (SQLiteException | IllegalStateException e) {
        }
    }

    /**
     * Removes every row in one statement with no transaction, and returns false only when opening
     * the writable database or running the DELETE throws. Because the key is AUTOINCREMENT, new
     * ids keep growing after a clear instead of starting again.
     */
    private boolean clearEventTable() {
        String sqlStr = "DELETE FROM " + getTableName();
        try {
            final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
            db.execSQL(sqlStr);
            return true;
        } catch (final SQLException e) {
            return false;
        }
    }

    /**
     * A null or empty list counts as success and never touches the database. Otherwise the ids are
     * inlined: for [4, 9] the builder holds "4,9,", the trailing comma is removed, and the clause
     * becomes IN(4,9). Ids that match no row still return true.
     */
    private boolean deleteEventsByIds(final List<Integer> ids) {
        final String tableName = getTableName();
        if (ids == null || ids.size() == 0) {
            return true;
        }
        StringBuilder idList = new StringBuilder();
        for (final Integer eventId : ids) {
            idList.append(eventId.intValue()).append(",");
        }
        idList.deleteCharAt(idList.length() - 1);
        final String sqlStr =
                "DELETE FROM " + tableName + " WHERE EVENT_ID IN(" + idList + ")";
        SQLiteDatabase db = null;
        try {
            db = getDatabaseHelper().getWritableDatabase();
            // True is returned only after setTransactionSuccessful, so the endTransaction in
            // finally commits. A thrown DELETE skips that mark, and endTransaction then rolls
            // back, with its own errors swallowed.
            db.beginTransactionNonExclusive();
            db.execSQL(sqlStr);
            db.setTransactionSuccessful();
            return true;
        } catch (final SQLException e) {
            return false;
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }
    }

    // Once the table holds 3300 rows, keeps only the 3000 newest events.
    private void trimExcessEvents() {
        // Worked example: with 3300 rows, the LIMIT subquery lists all 3300 ids newest first and
        // OFFSET 3000 skips the newest 3000, so the 300 oldest are deleted. With 3450 rows, 450
        // are deleted. With 3299 rows the COUNT test is false and nothing is removed.
        final String tableName = getTableName();
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("DELETE FROM ").append(tableName);
        sqlBuilder.append(" WHERE ");
        sqlBuilder.append("(SELECT COUNT(");
        sqlBuilder.append("EVENT_ID");
        sqlBuilder.append(") FROM ");
        sqlBuilder.append(tableName);
        sqlBuilder.append(")");
        sqlBuilder.append(">= ");
        sqlBuilder.append(3300);
        sqlBuilder.append(" AND ");
        sqlBuilder.append("EVENT_ID");
        sqlBuilder.append(" IN ");
        sqlBuilder.append("(SELECT ");
        sqlBuilder.append("EVENT_ID");
        sqlBuilder.append(" FROM ");
        sqlBuilder.append(tableName);
        sqlBuilder.append(" ORDER BY ");
        sqlBuilder.append("TIMESTAMP");
        sqlBuilder.append(" desc");
        sqlBuilder.append(" LIMIT ");
        sqlBuilder.append("(SELECT COUNT (");
        sqlBuilder.append("EVENT_ID");
        sqlBuilder.append(") FROM ");
        sqlBuilder.append(tableName);
        sqlBuilder.append(")");
        sqlBuilder.append(" OFFSET ");
        sqlBuilder.append(3000);
        sqlBuilder.append(")");

        final String sql = sqlBuilder.toString();
        // Failures are swallowed, so insertEvents goes on inserting even when trimming did not
        // happen.
        try {
            final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
            db.execSQL(sql);

        } catch (final SQLException e) {
        }
    }

    /**
     * Returns every row, oldest TIMESTAMP first. Rows stamped in the same millisecond have no
     * tie-breaker in the query.
     */
    @NonNull
    private List<EventRecord> queryAllEvents() {
        final String tableName = getTableName();
        final StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT ").append(EVENT_COLUMNS);
        sqlBuilder.append(" FROM ");
        sqlBuilder.append(tableName);
        sqlBuilder.append(" ORDER BY ");
        sqlBuilder.append("TIMESTAMP");
        return queryEvents(sqlBuilder.toString());
    }

    /**
     * Both queryAllEvents and getEventsByIds use this. Each row is parsed from its id, its JSON
     * and the router name. On SQLException the list keeps whatever rows were read before the
     * error, possibly none, and the finally block always closes the cursor. It reads through the
     * writable database.
     */
    @NonNull
    private List<EventRecord> queryEvents(final String sqlStr) {
        List<EventRecord> resultList = new ArrayList<EventRecord>();
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
            cursor = db.rawQuery(sqlStr, null);
            while (cursor.moveToNext()) {
                final EventRecord record =
                        ConfigParser.parseEvent(CursorUtils.getLong(cursor, "EVENT_ID"),
                                CursorUtils.getString(cursor, "EVENT_JSON"), getRouter().getName());
                resultList.add(record);
            }
        } catch (final SQLException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * The helper is fetched from the provider on every call and is keyed by the context, this
     * model and the router name, so every helper method depends on getContext and getRouter being
     * set.
     */
    private SQLiteOpenHelper getDatabaseHelper() {
        return DatabaseHelperProvider.getInstance().getHelperFor(getContext(), this,
                getRouter().getName());
    }

    /**
     * Rewrites EVENT_JSON for each record whose sequence is set, using that sequence as the
     * EVENT_ID; sequence 12, for example, gives "WHERE EVENT_ID = 12" with the serialized JSON
     * bound to the placeholder. A statement that throws is skipped and the others still commit, so
     * false comes only from opening the database or the transaction. An empty list commits nothing
     * and returns true.
     */
    private boolean updateEventJson(final List<EventRecord> events) {
        SQLiteDatabase db = null;
        try {
            db = getDatabaseHelper().getWritableDatabase();
            db.beginTransactionNonExclusive();
            for (final EventRecord record : events) {
                if (record.getSequence() == null) {
                    continue;
                }
                String sqlStr =
                        "UPDATE " + getTableName() + " SET EVENT_JSON = ? WHERE EVENT_ID = " + record
                                .getSequence();
                try {
                    db.execSQL(sqlStr, new Object[]{ConfigParser.serializeEvent(record)});
                } catch (SQLiteException | IllegalStateException e) {
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (final SQLiteException | IllegalStateException e) {
            return false;
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A null or empty list returns true without opening the database. Trimming runs before the
     * batch and counts only rows already stored, so a large batch can leave more than 3300 rows
     * until the next save trims them.
     */
    private boolean insertEvents(final List<EventRecord> events) {
        if (CollectionUtils.isEmpty(events)) {
            return true;
        }
        SQLiteDatabase db = null;
        try {
            db = getDatabaseHelper().getWritableDatabase();
            db.beginTransactionNonExclusive();
            trimExcessEvents();
            final String sqlStr =
                    "INSERT INTO " + getTableName() + "(EVENT_JSON,TIMESTAMP) VALUES(?,?)";
            // One compiled statement is reused for every row, and its bindings are cleared after
            // each insert so the next row starts from empty parameters.
            SQLiteStatement statement = db.compileStatement(sqlStr);
            for (EventRecord record : events) {
                final String json = ConfigParser.serializeEvent(record);
                try {
                    statement.bindString(1, json);
                    // Each row gets its own insert time, so later rows of a batch sort after
                    // earlier ones under ORDER BY TIMESTAMP, except rows stamped within the same
                    // millisecond.
                    statement.bindLong(2, System.currentTimeMillis());
                    statement.executeInsert();
                } catch (final SQLException e) {
                    // A failed insert leaves the transaction unmarked, so the whole batch rolls back.
                    statement.close();
                    return false;
                } finally {
                    if (statement != null) {
                        statement.clearBindings();
                    }
                }
            }
            if (statement != null) {
                statement.close();
            }
            // Reached only when every row inserted, and only then does endTransaction commit the
            // trim-free batch instead of rolling it back.
            db.setTransactionSuccessful();
        } catch (final SQLException e) {
            return false;
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * The upgrade steps add up: starting from version 5 or below both blocks run, and starting
     * from 6 only the cleanup runs. Both act on the database passed to the callback.
     */
    @Override
    public void onUpgradeModels(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion <= 5) {
            createTable(sqLiteDatabase);
        }
        if (oldVersion <= 6) {
            // Drop stored events whose data carries a topic id.
            List<Integer> invalidEventIds = new ArrayList<Integer>();
            // Rows with null JSON or JSON that JsonUtils cannot parse into an object are skipped,
            // so they stay in the table.
            String sqlStr = "SELECT * FROM " + getTableName();
            try (Cursor cursor = sqLiteDatabase.rawQuery(sqlStr, null)) {
                while (cursor.moveToNext()) {
                    Long eventId = CursorUtils.getLong(cursor, "EVENT_ID");
                    String jsonText = CursorUtils.getString(cursor, "EVENT_JSON");
                    if (jsonText == null) {
                        continue;
                    }
                    JsonObject jsonEvent = JsonUtils.parseObject(jsonText);
                    if (jsonEvent == null) {
                        continue;
                    }
                    JsonObject jsonEventData = JsonUtils.getJsonObject(jsonEvent, "data");
                    // Only events whose "data" holds "tp_id" or "topic_id" are removed. All other
                    // events, also those without "data", stay.
                    if (jsonEventData == null || !jsonEventData.has("tp_id") && !jsonEventData.has("topic_id")) {
                        continue;
                    }
                    invalidEventIds.add(eventId.intValue());
                }
            } catch (SQLException e) {
            }
            // The ids are inlined the same way as in deleteEventsByIds, so [3, 8] becomes IN(3,8).
            // A failed delete is swallowed and the upgrade still finishes.
            if (!invalidEventIds.isEmpty()) {
                StringBuilder idBuilder = new StringBuilder();
                for (Integer eventId : invalidEventIds) {
                    idBuilder.append(eventId.intValue()).append(",");
                }
                idBuilder.deleteCharAt(idBuilder.length() - 1);
                String deleteSQL =
                        "DELETE FROM " + getTableName() + " WHERE " + "EVENT_ID" + " IN(" + idBuilder
                                + ")";
                try {
                    sqLiteDatabase.execSQL(deleteSQL);
                } catch (SQLException e) {
                }
            }
        }
    }

    @Override
    public void onCreateModels(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
    }

    @Override
    public boolean deleteEvents(@NonNull List<Integer> ids) {
        return deleteEventsByIds(ids);
    }

    @Override
    public boolean deleteAllEvents() {
        return clearEventTable();
    }

    /**
     * For ids [7, 12] this builds "SELECT EVENT_ID, EVENT_JSON FROM ... WHERE EVENT_ID IN(7,12)
     * ORDER BY TIMESTAMP". Results follow TIMESTAMP order rather than the order of the ids, and
     * ids with no row simply drop out.
     */
    @Override
    @NonNull
    public List<EventRecord> getEventsByIds(@NonNull List<Integer> ids) {
        final String tableName = getTableName();
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT ").append(EVENT_COLUMNS);
        sqlBuilder.append(" FROM ");
        sqlBuilder.append(tableName);
        sqlBuilder.append(" WHERE ");
        sqlBuilder.append("EVENT_ID");
        sqlBuilder.append(" IN(");
        for (Integer id : ids) {
            sqlBuilder.append(id.intValue()).append(",");
        }
        sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
        sqlBuilder.append(") ");
        sqlBuilder.append(" ORDER BY ");
        sqlBuilder.append("TIMESTAMP");
        return queryEvents(sqlBuilder.toString());
    }

    @Override
    @NonNull
    public List<EventRecord> getAllEvents() {
        return queryAllEvents();
    }

    @Override
    public boolean saveEvents(@NonNull List<EventRecord> eventRecordList) {
        // False when insertEvents rolled the batch back or could not write it.
        return insertEvents(eventRecordList);
    }

    @Override
    public boolean updateEvents(@NonNull List<EventRecord> eventRecordList) {
        return updateEventJson(eventRecordList);
    }

    /**
     * Wraps the single id in a list for getEventsByIds. Since EVENT_ID is the primary key, at most
     * one record comes back, and null means no row has that id.
     */
    @Nullable
    @Override
    public EventRecord getEventById(@NonNull Integer eventId) {
        final List<Integer> ids = Collections.singletonList(eventId);
        final List<EventRecord> resultList = getEventsByIds(ids);
        if (resultList.size() <= 0) {
            return null;
        }
        return resultList.get(0);
    }

    /**
     * Nothing is held between calls, because each operation fetches its database through the
     * helper again.
     */
    @Override
    public void releaseResources() {

    }
}
