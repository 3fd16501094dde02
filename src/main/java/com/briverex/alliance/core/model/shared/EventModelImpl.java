/*
 * Stores event records as JSON text in TABLE_EVENTS, each row with an autoincrement EVENT_ID, an
 * insert-time TIMESTAMP and an ACCOUNT_ID. The public model methods hand off to private helpers.
 * Every read goes through queryEvents, which turns each row into an EventRecord with
 * ConfigParser.parseEvent. Every insert goes through replaceEvents, which trims the table to its
 * newest rows before adding the batch. init must run before any read or write, since it stores the
 * context that getDbHelper passes to DatabaseHelperProvider. The migration hooks instead use the
 * SQLiteDatabase they are given.
 */
package com.briverex.alliance.core.model.shared;

import sdk.util.CollectionUtils;
import sdk.util.ConfigParser;
import sdk.util.CursorUtils;
import sdk.util.JsonUtils;

import android.content.Context;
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

import base.BaseEventDbModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import store.db.DatabaseHelperProvider;
import store.db.ModelMigration;

import entity.EventRecord;

public class EventModelImpl extends BaseEventDbModel implements ModelMigration {
    private Context context;

    private void createTable(SQLiteDatabase db) {
        List<String> sqlStrs = new ArrayList<>();
        sqlStrs.add("CREATE TABLE IF NOT EXISTS " + getTableName()
                + " (" + "EVENT_ID" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "EVENT_JSON" + " TEXT, "
                + "TIMESTAMP" + " LONG, "
                + "ACCOUNT_ID" + " TEXT NOT NULL)");

        // Each statement runs on its own, and SQLiteException or IllegalStateException is
        // swallowed, so table creation does not throw those errors to the caller.
        for (String sqlStr : sqlStrs) {
            try {
                db.execSQL(sqlStr);
            } catch (SQLiteException | IllegalStateException e) {
            }
        }
    }

    private boolean deleteAllEvents() {
        String sqlStr = "DELETE FROM " + getTableName();
        try {
            // Returns false only when execSQL throws SQLException. An already empty table still
            // gives true.
            getDbHelper().getWritableDatabase().execSQL(sqlStr);
        } catch (SQLException e) {
            return false;
        }
        return true;
    }

    private boolean deleteEvents(List<Integer> ids) {
        final String tableName = getTableName();
        // A null or empty list means there is nothing to delete, so it returns true without
        // touching the database.
        if (ids == null || ids.size() == 0) {
            return true;
        }
        StringBuilder allID = new StringBuilder();
        for (int id : ids) {
            // Ids are plain integers and need no quoting: [3, 7] becomes IN(3,7) once the trailing
            // comma is removed.
            allID.append(id);
            allID.append(",");
        }
        allID.deleteCharAt(allID.length() - 1);

        String sqlStr = "DELETE FROM " + tableName + " WHERE "
                + "EVENT_ID" + " IN(" + allID + ")";
        SQLiteDatabase db = null;
        try {
            db = getDbHelper().getWritableDatabase();
            db.beginTransactionNonExclusive();
            db.execSQL(sqlStr);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Returning from the catch still runs finally, and endTransaction without
            // setTransactionSuccessful rolls the transaction back.
            return false;
        }finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    private void deleteExcessEvents() {
        final String tableName = getTableName();
        // Acts only once the table holds at least 3300 rows, then keeps the 3000 newest by
        // TIMESTAMP. With 3400 rows, the subquery sorts newest first and LIMIT 3400 OFFSET 3000
        // picks the 400 oldest ids, which are deleted. Below 3300 the count test is false and
        // nothing is removed. Rows that share a timestamp can fall on either side of the cut.
        String sqlStr = "DELETE FROM " + tableName + " WHERE "
                + "(SELECT COUNT("  + "EVENT_ID" + ") FROM " + tableName  + ")" + ">= 3300 AND "
                + "EVENT_ID" + " IN (SELECT "+ "EVENT_ID" + " FROM " + tableName
                + " ORDER BY " + "TIMESTAMP" + " desc LIMIT (SELECT COUNT (" + "EVENT_ID" + ") FROM "
                + tableName + ") OFFSET " +  3000 + ")";
        try {
            // Errors are swallowed, so a failed trim does not stop the inserts that follow in
            // replaceEvents.
            getDbHelper().getWritableDatabase().execSQL(sqlStr);
        } catch (SQLException e) {
        }
    }

    /**
     * TIMESTAMP is used for ordering but not selected, so parsed records are built from id, JSON
     * and account id only.
     */
    private static final String columns = TextUtils.join(", ", Arrays.asList(
            "EVENT_ID",
            "EVENT_JSON",
            "ACCOUNT_ID"
    ));

    @NonNull
    private List<EventRecord> getAllEvents() {
        final String tableName = getTableName();
        StringBuilder sb = new StringBuilder("SELECT " + columns + " FROM " + tableName);
        sb.append(" ORDER BY ").append("TIMESTAMP");
        return queryEvents(sb.toString());
    }

    @NonNull
    private List<EventRecord> queryEvents(String sqlStr, String... selectionArgs) {
        List<EventRecord> eventRecordList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // On SQLException the records parsed so far are returned, and the finally block closes
            // the cursor either way.
            cursor = getDbHelper().getWritableDatabase().rawQuery(sqlStr, selectionArgs);
            while (cursor.moveToNext()) {
                EventRecord record = ConfigParser.parseEvent(
                        CursorUtils.getLong(cursor, "EVENT_ID"),
                        CursorUtils.getString(cursor, "EVENT_JSON"),
                        CursorUtils.getString(cursor, "ACCOUNT_ID"));
                eventRecordList.add(record);
            }
        } catch (SQLException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return eventRecordList;
    }

    private SQLiteOpenHelper getDbHelper() {
        // Relies on the context stored by init; before init that field is null.
        return DatabaseHelperProvider.getInstance().getHelperFor(context, this, "");
    }

    @NonNull
    private static String getTableName() {
        return "TABLE_EVENTS";
    }

    @Override
    public void onUpgradeModels(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version checks are not exclusive, so an upgrade from version 5 or below runs this
        // block and the next one.
        if (oldVersion <= 5) {
            String sql = "DROP TABLE IF EXISTS TABLE_USER_PROPERTY_HISTORY";
            try {
                db.execSQL(sql);
            } catch (SQLException e) {
            }

            // The empty-string default is what lets SQLite add a NOT NULL column to a table that
            // already has rows.
            String addColumnSql = "ALTER TABLE " + "TABLE_EVENTS" + " ADD COLUMN " + "ACCOUNT_ID" +
                    " TEXT NOT NULL DEFAULT ''";
            try {
                db.execSQL(addColumnSql);
            } catch (SQLException e) {
            }
        }
        /*
         * 过版本从表中去掉属于对应tpId的事件
         */
        if (oldVersion <= 6) {
            // Ids are collected during the scan and deleted in a single statement only after the
            // try-with-resources has closed the cursor. If the scan fails, the ids found before
            // the failure are still deleted.
            String sql = "SELECT * FROM " + "TABLE_EVENTS";
            List<Integer> ids = new ArrayList<>();
            try (Cursor cursor = db.rawQuery(sql, null)) {
                while (cursor.moveToNext()) {
                    Long id = CursorUtils.getLong(cursor, "EVENT_ID");
                    String eventJsonStr = CursorUtils.getString(cursor, "EVENT_JSON");
                    if (eventJsonStr == null) {
                        continue;
                    }
                    JsonObject eventJson = JsonUtils.parse(eventJsonStr);
                    if (eventJson == null) {
                        continue;
                    }
                    JsonObject data = JsonUtils.getObject(eventJson, "data");
                    if (data == null) {
                        continue;
                    }
                    // An event is removed when its data object has tp_id or topic_id. Rows with no
                    // JSON, unparsable JSON or no data object are kept.
                    if (!data.has("tp_id")) {
                        if (!data.has("topic_id")) {
                            continue;
                        }
                    }
                    ids.add(id.intValue());
                }
            } catch (SQLException e) {
            }
            if (!ids.isEmpty()) {
                StringBuilder allID = new StringBuilder();
                for (int id : ids) {
                    allID.append(id);
                    allID.append(",");
                }
                allID.deleteCharAt(allID.length() - 1);
                // Uses the same inline IN list as deleteEvents, e.g. ids 4 and 9 give IN(4,9). It
                // runs directly on the db passed in, with no transaction started here.
                sql = "DELETE FROM " + "TABLE_EVENTS" + " WHERE "
                        + "EVENT_ID" + " IN(" + allID + ")";
                try {
                    db.execSQL(sql);
                } catch (SQLException e) {
                }
            }
        }
    }

    @Override
    public void onCreateModels(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public boolean deleteByIds(@NonNull List<Integer> ids) {
        return deleteEvents(ids);
    }

    @Override
    public boolean deleteAll() {
        return deleteAllEvents();
    }

    @NonNull
    @Override
    public List<EventRecord> getByIds(@NonNull List<Integer> ids) {
        // An empty list makes deleteCharAt remove the ( from IN(, giving IN) ORDER BY. That is a
        // syntax error that queryEvents catches, so the result is an empty list. For [5, 9] the
        // SQL ends IN(5,9)  ORDER BY TIMESTAMP.
        final String tableName = getTableName();
        StringBuilder sqlStr = new StringBuilder("SELECT " + columns + " FROM " + tableName);
        sqlStr.append(" WHERE ");
        sqlStr.append("EVENT_ID");
        sqlStr.append(" IN(");
        for (int id : ids) {
            sqlStr.append(id);
            sqlStr.append(",");
        }
        sqlStr.deleteCharAt(sqlStr.length() - 1);
        sqlStr.append(") ");
        sqlStr.append(" ORDER BY ").append("TIMESTAMP");
        return queryEvents(sqlStr.toString());
    }

    @NonNull
    @Override
    public List<EventRecord> getAll() {
        return getAllEvents();
    }

    @Override
    public boolean init() {
        // Only captures the context for getDbHelper and reports success.
        this.context = getContext();
        return true;
    }

    @Override
    public boolean insertAll(@NonNull List<EventRecord> items) {
        return replaceEvents(items);
    }

    @Nullable
    @Override
    public EventRecord findById(@NonNull Integer id) {
        // EVENT_ID is the primary key, so at most one record can come back.
        List<EventRecord> records = getByIds(Collections.singletonList(id));
        if (records.size() <= 0) {
            return null;
        }
        return records.get(0);
    }

    public List<EventRecord> getEventsToFix() {
        // The table has no flag column; the flag is in EVENT_JSON, which serializeEvent writes with
        // "needToFix":true only for flagged events.
        String sqlStr = "SELECT " + columns + " FROM " + getTableName()
                + " WHERE " + "EVENT_JSON" + " LIKE ?"
                + " ORDER BY " + "TIMESTAMP";
        // The pattern is passed as a bound argument, so its embedded quotes need no escaping in
        // the SQL text.
        return queryEvents(sqlStr, "%\"needToFix\":true%");
    }

    /**
     * Runs the trim and the whole batch in one transaction. EVENT_ID is not bound, so REPLACE
     * assigns a fresh id and acts as an insert. Trimming happens before inserting, so the table
     * can exceed 3300 rows by up to one batch until the next call. False means the batch was
     * rolled back.
     */
    private boolean replaceEvents(@NonNull List<EventRecord> eventRecords) {
        if (CollectionUtils.isEmpty(eventRecords)) {
            return true;
        }
        SQLiteDatabase db = null;
        try {
            db = getDbHelper().getWritableDatabase();
            db.beginTransactionNonExclusive();
            deleteExcessEvents();
            String sqlStr = "REPLACE INTO " + getTableName() + "(" + "EVENT_JSON"
                    + "," + "ACCOUNT_ID"
                    + "," + "TIMESTAMP"
                    + ") VALUES(?,?,?)";
            SQLiteStatement stmt = db.compileStatement(sqlStr);
            for (EventRecord eventRecord : eventRecords) {
                // TIMESTAMP is the wall-clock time at insert, not a value from the record, so time
                // ordering follows insertion.
                String json = ConfigParser.serializeEvent(eventRecord);
                try {
                    stmt.bindString(1, json);
                    stmt.bindString(2, eventRecord.getAccountId());
                    stmt.bindLong(3, System.currentTimeMillis());
                    stmt.executeInsert();
                } catch (SQLException e) {
                    // the first failed insert abandons the whole batch
                    stmt.close();
                    return false;
                } finally {
                    stmt.clearBindings();
                }
            }
            if (stmt != null) {
                stmt.close();
            }

            // Reached only after every record in the batch was inserted, so the endTransaction in
            // finally then commits.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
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
}
